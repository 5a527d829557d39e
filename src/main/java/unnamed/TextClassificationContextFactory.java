/*
 * Creates an Android TextClassificationContext.Builder from a package name and widget type passed
 * through unchanged.
 */
package unnamed;

import android.view.textclassifier.TextClassificationContext;

public abstract class TextClassificationContextFactory {
	public static TextClassificationContext.Builder createBuilder(String packageName, String widgetType) {
        return new TextClassificationContext.Builder(packageName, widgetType);
    }
}
