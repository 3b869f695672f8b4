// Stand-in for Umeng's UpdateResponse: the update service is not rebuilt here; plain stand-in type.
package com.umeng.update;

public class UpdateResponse {
}
