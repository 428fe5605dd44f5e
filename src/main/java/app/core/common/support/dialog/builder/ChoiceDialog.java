/*
 * Collects dialog settings in a Builder whose public fields callers set directly; build wraps that
 * same builder object rather than a copy, so fields changed after build still show through params.
 * cancelable starts true and every other field starts at its Java default.
 */
package app.core.common.support.dialog.builder;

import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertDialog shows: title, message or custom view, a single-choice list, two buttons.
 * AppUtils.showDialog builds and shows it. The item listener dismisses the dialog itself.
 */
public class ChoiceDialog {
    public final Builder params;

    private ChoiceDialog(Builder params) {
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /** 3 a custom view with a button, 4 a message with two buttons; lists have none. */
        public int type;
        public String title;
        public String message;
        public View customView;
        public String[] items;
        /**
         * Position in items shown as checked when the dialog opens.
         */
        public int checkedIndex;
        public DialogInterface.OnClickListener itemListener;
        public String positiveText;
        public String negativeText;
        /** Hears both buttons. */
        public DialogInterface.OnClickListener buttonListener;
        public boolean cancelable = true;

        public ChoiceDialog build() {
            return new ChoiceDialog(this);
        }
    }
}
