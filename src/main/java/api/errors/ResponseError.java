/*
 * Error catalogue in which each constant pairs a numeric code with a message. A static table maps
 * the decimal string of each code back to its constant, so a code read as text can be turned back
 * into an error. Codes fall into groups: 5xx general, 6xx login, 8xx goods and 9xx orders.
 */
package api.errors;

import java.util.HashMap;
import java.util.Map;

public enum ResponseError {
    INVALID_ARGUMENT(501, "Invalid argument."),
    SERVER_EXCEPTION(502, "Server exception."),
    PERMISSION_DENIED(503, "Permission Denied."),
    NETWORK_EXCEPTION(504, "Network exception."),

    USER_TOKEN_INVALID(600, "Token 已失效, 请重新登录"),
    USER_UNKNOWN_LOGIN_TYPE(601, "未知登录类型"),
    USER_VERCODE_EXPIRED(602, "验证码已过期"),
    USER_VERCODE_ERROR(603, "验证码错误"),
    USER_LOGIN_FAILURE(604, "登录失败, 请稍后再试"),
    USER_NOT_EXIST(605, "用户不存在"),

    GOODS_NOT_AVAILABLE(800, "商品不存在或已失效"),
    ORDERCODE_NOT_AVAILABLE(801, "订单码不存在或已失效"),
    GOODS_PUSH_FAILED(802, "订单提交异常, 请稍后再试"),

    ORDER_NOT_EXIST(901, "订单不存在，或正在激活中"),
    ORDER_INFO_VALIDATION_FAILED(902, "订单信息验证失败，请检查订单信息填写是否正确"),;

    public final int code;
    public final String message;

    ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Keyed by the code as a string, e.g. "603" for USER_VERCODE_ERROR. It is filled once by the
     * static block below when the enum initializes. Codes are distinct, so no entry overwrites
     * another, and HashMap.get returns null for an unlisted code.
     */
    public static final Map<String, ResponseError> byCode = new HashMap<>();

    static {
        for (ResponseError e : ResponseError.values()) {
            byCode.put(e.code + "", e);
        }
    }

    @Override
    public String toString() {
        // Renders as ResponseError{code=603, errmsg='...'}, labelling the message errmsg rather
        // than message.
        return "ResponseError{" +
                "code=" + code +
                ", errmsg='" + message + '\'' +
                '}';
    }
}
