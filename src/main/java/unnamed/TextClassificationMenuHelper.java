/*
 * Adds text-classification entries to an Android menu, all within the textAssist group.
 * addClassificationItemAt picks either the classification's own label and icon or one of its
 * RemoteActions by index. Clicks are handed to ib9.a, which receives either the classification or
 * the action's PendingIntent. Each listener returns true, marking the click as handled.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;

import java.util.List;

public final class TextClassificationMenuHelper {
    public static final TextClassificationMenuHelper INSTANCE = new TextClassificationMenuHelper();

    public final void addClassificationItem(Menu menu, int order, final Context context, final TextClassification classification) {
        MenuItem item = menu.add(android.R.id.textAssist, android.R.id.textAssist, order, classification.getLabel());
        // 2 is SHOW_AS_ACTION_ALWAYS, so this item always appears as an action rather than in the
        // overflow.
        item.setShowAsAction(2);
        item.setIcon(classification.getIcon());
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                ib9.a.a(context, classification);
                return true;
            }
        });
    }

    // A negative index adds the classification's own item instead of one of its actions.
    public final void addClassificationItemAt(Menu menu, int order, Context context, TextClassification classification, int actionIndex) {
        if (actionIndex < 0) {
            addClassificationItem(menu, order, context, classification);
        } else {
            // actionIndex must be within the action list, otherwise get throws; index 0 becomes
            // the primary item.
            List actions = classification.getActions();
            addRemoteActionItem(menu, order, context, actionIndex == 0, (RemoteAction) actions.get(actionIndex));
        }
    }

    public final void addRemoteActionItem(Menu menu, int order, Context context, boolean isPrimary, final RemoteAction remoteAction) {
        // Only the primary action gets the textAssist item id and the always-shown flag 2; the
        // others use id 0 and flag 0, which places them in the overflow.
        MenuItem item = menu.add(android.R.id.textAssist, isPrimary ? android.R.id.textAssist : 0, order, remoteAction.getTitle());
        item.setShowAsAction(isPrimary ? 2 : 0);
        // Secondary actions show an icon only when the action asks for one.
        if (isPrimary || remoteAction.shouldShowIcon()) {
            item.setIcon(remoteAction.getIcon().loadDrawable(context));
        }
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                ib9.a.b(remoteAction.getActionIntent());
                return true;
            }
        });
    }
}
