package app.location.callback;

import android.os.IInterface;

/**
 * 位置回调接口
 */
public interface LocationCallbackInterface extends IInterface {

}
