/*
 * Keeps a preference flag, "appwidget_added", that records whether any instance of this
 * home-screen widget is placed. onEnabled sets it to true when the first instance appears, and
 * onDisabled sets it to false. Every other override only passes the call on to AppWidgetProvider,
 * so the widget does no drawing or update work of its own here.
 */
package com.briviren.touchmaster.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import f.d.d.settings.Prefs;

/**
 * Implementation of App Widget functionality.
 */
public class TouchAppWidget extends AppWidgetProvider {
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The platform calls onDisabled only after the last instance is removed, so the flag is
        // cleared only when no widget is left.
        Prefs.setBoolPref("appwidget_added", false);
    }

    /**
     * The platform calls onEnabled when the first instance of this widget is placed, and does not
     * call it again for later instances.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Prefs.setBoolPref("appwidget_added", true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
