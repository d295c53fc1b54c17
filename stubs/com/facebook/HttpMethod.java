// Stand-in for Facebook's SDK (a sign-in service, not rebuilt here).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
