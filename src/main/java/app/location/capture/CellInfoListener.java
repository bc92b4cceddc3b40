package app.location.capture;

import android.os.Handler;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.CellInfo2;

/**
 * 基站扫描: gathers the cells the telephony manager reports during the scan window (timeoutMs from
 * its creation) and hands them once to the callback; CellInfoRefresher ends the window when no
 * report comes late enough. Built on a looper thread (the handler's).
 */
public class CellInfoListener extends PhoneStateListener {

    public final LocationProviders scanner;
    public final Handler handler;
    public final LocationProviders.CellScanCallback callback;
    public final long timeoutMs;
    public final long startTimeMs = System.currentTimeMillis();
    /** Cells heard so far, one per radio/network/area/cell id. */
    public final Map<String, CellInfo2> cells = new LinkedHashMap<>();
    public boolean finished;

    public CellInfoListener(LocationProviders scanner, Handler handler, LocationProviders.CellScanCallback callback, long timeoutMs) {
        this.scanner = scanner;
        this.handler = handler;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        addCells(cellInfo);
        if (System.currentTimeMillis() - startTimeMs >= timeoutMs) {
            finish();
        }
    }

    public void addCells(List<CellInfo> cellInfo) {
        if (cellInfo == null) {
            return;
        }
        for (CellInfo info : cellInfo) {
            CellInfo2 cell = toCell(info);
            if (cell != null) {
                cells.put(cell.getRadio_type() + ":" + cell.getMcc() + ":" + cell.getMnc() + ":"
                        + cell.getLac() + ":" + cell.getCellid(), cell);
            }
        }
    }

    /** Ends the scan: stops listening and reports the cells heard (once). */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        scanner.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        callback.onSuccess(new ArrayList<>(cells.values()));
    }

    /** One reported cell as a record, or null for a radio it does not know or an unknown cell. */
    public static CellInfo2 toCell(CellInfo info) {
        CellInfo2 cell = new CellInfo2();
        if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cell.setRadio_type(CellInfo2.RADIO_TYPE_GSM);
            cell.setMcc(id.getMcc());
            cell.setMnc(id.getMnc());
            cell.setLac(id.getLac());
            cell.setCellid(id.getCid());
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            cell.setRadio_type(CellInfo2.RADIO_TYPE_WCDM);
            cell.setMcc(id.getMcc());
            cell.setMnc(id.getMnc());
            cell.setLac(id.getLac());
            cell.setCellid(id.getCid());
        } else if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            cell.setRadio_type(CellInfo2.RADIO_TYPE_LTE);
            cell.setMcc(id.getMcc());
            cell.setMnc(id.getMnc());
            cell.setLac(id.getTac());
            cell.setCellid(id.getCi());
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            cell.setRadio_type(CellInfo2.RADIO_TYPE_CDMA);
            cell.setMnc(id.getSystemId());
            cell.setLac(id.getNetworkId());
            cell.setCellid(id.getBasestationId());
            // CDMA gives the station's position in quarter seconds of arc
            if (id.getLatitude() != Integer.MAX_VALUE && id.getLongitude() != Integer.MAX_VALUE) {
                cell.setLat(id.getLatitude() / 14400.0);
                cell.setLon(id.getLongitude() / 14400.0);
            }
        } else {
            return null;
        }
        if (cell.getCellid() == Integer.MAX_VALUE || cell.getCellid() == Long.MAX_VALUE || cell.getCellid() < 0) {
            return null;
        }
        return cell;
    }
}
