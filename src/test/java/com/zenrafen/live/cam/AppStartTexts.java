package com.zenrafen.live.cam;
public class AppStartTexts { public static java.util.List<String> texts(android.app.Activity a) { return AppStart.texts(a.getWindow().getDecorView(), new java.util.ArrayList<>()); } }
