/*
 * Declares no fields of its own, so a reply parses only into the fields CommonResponse declares.
 */
package com.api.response;

public class WebviewContentResponse extends CommonResponse {
}
