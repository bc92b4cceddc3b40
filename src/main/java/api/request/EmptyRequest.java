/*
 * Adds nothing, so it carries only the inherited BaseRequest fields.
 */
package api.request;

public class EmptyRequest extends BaseRequest {
    // 空数据体
}
