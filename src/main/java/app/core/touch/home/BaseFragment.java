/*
 * Gives subclasses the host package name; requireContext throws if the fragment is not attached.
 */
package app.core.touch.home;

import androidx.fragment.app.Fragment;

/**
 * Base of the home screen's fragments.
 */
public class BaseFragment extends Fragment {
    public String getAppPackageName() {
        return requireContext().getPackageName();
    }
}
