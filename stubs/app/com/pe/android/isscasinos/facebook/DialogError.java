// Stand-in for the Facebook SDK's DialogError (see Facebook.java).
package com.pe.android.isscasinos.facebook;

public class DialogError extends Throwable {
}
