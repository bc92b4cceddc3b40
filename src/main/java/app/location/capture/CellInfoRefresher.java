package app.location.capture;

/**
 * Posted for the end of the cell scan window: reads the cells the telephony manager holds now into
 * the listener and ends its scan (nothing happens when the listener has already finished).
 */
public class CellInfoRefresher implements Runnable {

    public final LocationProviders scanner;
    public final CellInfoListener listener;

    public CellInfoRefresher(LocationProviders scanner, CellInfoListener listener) {
        this.scanner = scanner;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.finished) {
            return;
        }
        try {
            listener.addCells(scanner.telephonyManager.getAllCellInfo());
        } catch (SecurityException e) {
            // location permission withdrawn meanwhile: report the cells heard so far
            e.printStackTrace();
        }
        listener.finish();
    }
}
