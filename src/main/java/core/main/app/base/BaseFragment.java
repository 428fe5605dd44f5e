package core.main.app.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import shared.core.touch.listeners.BackHandler;

/**
 * Base of the app's fragments. The subclasses were written against the short lifecycle names
 * of the fragment library (L onCreate, P onCreateView, f0 onResume, a0 onPause, i0 onStop,
 * R onDestroyView, Q onDestroy, Y onOptionsItemSelected, e0 onRequestPermissionsResult); the
 * real callbacks call them. Back goes to onBackPressed.
 */
public abstract class BaseFragment extends Fragment implements BackHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L(savedInstanceState);
    }

    public void L(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return P(inflater, container, savedInstanceState);
    }

    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        f0();
    }

    public void f0() {
    }

    @Override
    public void onPause() {
        super.onPause();
        a0();
    }

    public void a0() {
    }

    @Override
    public void onStop() {
        super.onStop();
        i0();
    }

    public void i0() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        R();
    }

    public void R() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Q();
    }

    public void Q() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Y(item);
    }

    public boolean Y(MenuItem item) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        e0(requestCode, permissions, grantResults);
    }

    public void e0(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void logLifecycle(String event) {
        Log.d(getClass().getSimpleName(), event);
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }
}
