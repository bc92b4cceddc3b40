/*
 * Adds no fields, so it carries only what BaseRequest holds.
 */
package api.request;

public class DefaultRequest extends BaseRequest {
    // 基础请求体
}
