/*
 * Holds a mutable static base address that other classes append endpoint paths to.
 */
package com.Elneren.Conect;

public class ConnectMax {
    public static String mApiUrl = "https://panel.example/app/api/";
}
