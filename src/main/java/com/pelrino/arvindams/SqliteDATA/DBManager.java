package com.pelrino.arvindams.SqliteDATA;

import android.content.Context;

public class DBManager {

    private Context context;

    public DBManager(Context c) {
        context = c;
    }
}
