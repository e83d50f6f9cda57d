/*
 * Holds a started flag on an otherwise bare activity; onCreate only calls super, and the flag is
 * read and set through its getter and setter.
 */
package com.pelrino.arvindams;

import android.app.Activity;
import android.os.Bundle;

public class AppStart extends Activity {

    /**
     * Starts false until setIsStarted changes it.
     */
    protected Boolean isStarted = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Boolean getIsStarted() {
        return this.isStarted;
    }

    public void setIsStarted(Boolean started) {
        this.isStarted = started;
    }

}
