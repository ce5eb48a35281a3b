package com.zenrafen.live.cam;
public class AppStartTexts { public static java.util.List<String> texts(android.app.Activity a) { return texts(a.getWindow().getDecorView()); }
 public static java.util.List<String> texts(android.view.View v) { return AppStart.texts(v, new java.util.ArrayList<>()); } }
