// Stand-in for the Facebook SDK's FacebookError (see Facebook.java).
package com.pe.android.isscasinos.facebook;

public class FacebookError extends RuntimeException {
}
