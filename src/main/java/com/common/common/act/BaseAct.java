/*
 * Activities that implement this are the only ones ActManager records as current.
 */
package com.common.common.act;

import android.app.Activity;

public interface BaseAct {
    Activity getAct();
}
