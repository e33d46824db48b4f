/*
 * Holds one public, mutable static string, a base address ending in a slash so paths can be
 * appended.
 */
package com;

public class PanelUrl {
    public  static String _panelUrl = "https://panel.example/app/api/";
}
