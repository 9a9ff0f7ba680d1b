package com.fenvonix.app.util;

import com.fenvonix.app.MainActivity;
import com.fenvonix.app.util.storage.Tip;

import java.util.ArrayList;

/**
 * Holds the running activity and the downloaded games, sorted, for the fragments and rows.
 */
public class GlobalSingleton {
    public static MainActivity activity;

    private static GlobalSingleton instance;

    public ArrayList<Tip> games = new ArrayList<>();

    public static GlobalSingleton getInstance() {
        if (instance == null)
            instance = new GlobalSingleton();
        return instance;
    }
}
