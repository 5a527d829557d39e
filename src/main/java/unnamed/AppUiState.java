/*
 * Holds one immutable snapshot of nineteen display and media settings, from status-bar and
 * split-pane flags through font and line-height supplements to a float pager threshold. Every
 * field is public and final and is set once by the constructor, and the getters return the same
 * values, so callers may use either. equals, hashCode and toString cover all nineteen fields in
 * declaration order, so two snapshots built from equal inputs compare equal and hash alike. A
 * changed setting means building a new instance, since nothing here can be mutated.
 */
package unnamed;

import com.torvolio.slrclub.core.model.AppColorDefinition;
import kotlin.jvm.internal.Intrinsics;

public final class AppUiState {
    public final boolean transparentStatusBar;
    public final boolean highlightSelectedFavorite;
    public final boolean highlightSelectedArticle;
    public final boolean splitPane;
    /**
     * Stored as the int passed in, with no range check in this class.
     */
    public final int leftPaneWidthDp;
    public final DisplayOrientation displayOrientation;
    public final boolean useInAppBrowser;
    public final boolean preventImageAutoDownload;
    /**
     * How two states compare on this field depends on AppColorDefinition's own equals and
     * hashCode.
     */
    public final AppColorDefinition colorDefinition;
    public final NickImageMode showNickImage;
    public final boolean useDoubleTapZoom;
    public final boolean useOEmbed;
    public final boolean useVideoAutoPlay;
    public final boolean useVideoLoop;
    public final MediaMenuType mediaMenuType;
    public final boolean useSnapBackZoom;
    /**
     * fontSizeSupplement and lineHeightSupplement are plain ints stored unchecked, so zero and
     * negative values pass through as given.
     */
    public final int fontSizeSupplement;
    public final int lineHeightSupplement;
    /**
     * Compared with Float.compare in equals, so NaN matches NaN while 0.0f and -0.0f count as
     * different.
     */
    public final float pagerThreshold;

    /**
     * Stores each argument in the field of the same name, in parameter order, without checking or
     * defaulting any of them.
     */
    public AppUiState(boolean transparentStatusBar, boolean highlightSelectedFavorite, boolean highlightSelectedArticle, boolean splitPane, int leftPaneWidthDp, DisplayOrientation displayOrientation, boolean useInAppBrowser, boolean preventImageAutoDownload, AppColorDefinition colorDefinition, NickImageMode showNickImage, boolean useDoubleTapZoom, boolean useOEmbed, boolean useVideoAutoPlay, boolean useVideoLoop, MediaMenuType mediaMenuType, boolean useSnapBackZoom, int fontSizeSupplement, int lineHeightSupplement, float pagerThreshold) {
        this.transparentStatusBar = transparentStatusBar;
        this.highlightSelectedFavorite = highlightSelectedFavorite;
        this.highlightSelectedArticle = highlightSelectedArticle;
        this.splitPane = splitPane;
        this.leftPaneWidthDp = leftPaneWidthDp;
        this.displayOrientation = displayOrientation;
        this.useInAppBrowser = useInAppBrowser;
        this.preventImageAutoDownload = preventImageAutoDownload;
        this.colorDefinition = colorDefinition;
        this.showNickImage = showNickImage;
        this.useDoubleTapZoom = useDoubleTapZoom;
        this.useOEmbed = useOEmbed;
        this.useVideoAutoPlay = useVideoAutoPlay;
        this.useVideoLoop = useVideoLoop;
        this.mediaMenuType = mediaMenuType;
        this.useSnapBackZoom = useSnapBackZoom;
        this.fontSizeSupplement = fontSizeSupplement;
        this.lineHeightSupplement = lineHeightSupplement;
        this.pagerThreshold = pagerThreshold;
    }

    /**
     * Each getter returns its field unchanged; the getters are ordered by name, not by field
     * order.
     */
    public final AppColorDefinition getColorDefinition() {
        return this.colorDefinition;
    }

    public final DisplayOrientation getDisplayOrientation() {
        return this.displayOrientation;
    }

    public final int getFontSizeSupplement() {
        return this.fontSizeSupplement;
    }

    public final boolean getHighlightSelectedArticle() {
        return this.highlightSelectedArticle;
    }

    public final boolean getHighlightSelectedFavorite() {
        return this.highlightSelectedFavorite;
    }

    public final int getLeftPaneWidthDp() {
        return this.leftPaneWidthDp;
    }

    public final int getLineHeightSupplement() {
        return this.lineHeightSupplement;
    }

    public final MediaMenuType getMediaMenuType() {
        return this.mediaMenuType;
    }

    public final float getPagerThreshold() {
        return this.pagerThreshold;
    }

    public final boolean getPreventImageAutoDownload() {
        return this.preventImageAutoDownload;
    }

    public final NickImageMode getShowNickImage() {
        return this.showNickImage;
    }

    public final boolean getSplitPane() {
        return this.splitPane;
    }

    public final boolean getTransparentStatusBar() {
        return this.transparentStatusBar;
    }

    public final boolean getUseDoubleTapZoom() {
        return this.useDoubleTapZoom;
    }

    public final boolean getUseInAppBrowser() {
        return this.useInAppBrowser;
    }

    public final boolean getUseOEmbed() {
        return this.useOEmbed;
    }

    public final boolean getUseSnapBackZoom() {
        return this.useSnapBackZoom;
    }

    public final boolean getUseVideoAutoPlay() {
        return this.useVideoAutoPlay;
    }

    public final boolean getUseVideoLoop() {
        return this.useVideoLoop;
    }

    /**
     * Checks the fields in declaration order and returns false at the first one that differs; an
     * argument that is not an AppUiState, null included, is unequal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppUiState)) {
            return false;
        }
        AppUiState appUiState = (AppUiState) obj;
        // Primitive flags compare with plain !=, which gives cheap early exits before the object
        // fields are reached.
        if (this.transparentStatusBar != appUiState.transparentStatusBar) {
            return false;
        }
        if (this.highlightSelectedFavorite != appUiState.highlightSelectedFavorite) {
            return false;
        }
        if (this.highlightSelectedArticle != appUiState.highlightSelectedArticle) {
            return false;
        }
        if (this.splitPane != appUiState.splitPane) {
            return false;
        }
        if (this.leftPaneWidthDp != appUiState.leftPaneWidthDp) {
            return false;
        }
        // displayOrientation, showNickImage and mediaMenuType are compared by reference with !=,
        // so they match only when both states hold the very same instance.
        if (this.displayOrientation != appUiState.displayOrientation) {
            return false;
        }
        if (this.useInAppBrowser != appUiState.useInAppBrowser) {
            return false;
        }
        if (this.preventImageAutoDownload != appUiState.preventImageAutoDownload) {
            return false;
        }
        // colorDefinition is the one field compared through Intrinsics.areEqual, which is
        // null-safe and otherwise calls equals on this state's value.
        if (!Intrinsics.areEqual(this.colorDefinition, appUiState.colorDefinition)) {
            return false;
        }
        if (this.showNickImage != appUiState.showNickImage) {
            return false;
        }
        if (this.useDoubleTapZoom != appUiState.useDoubleTapZoom) {
            return false;
        }
        if (this.useOEmbed != appUiState.useOEmbed) {
            return false;
        }
        if (this.useVideoAutoPlay != appUiState.useVideoAutoPlay) {
            return false;
        }
        if (this.useVideoLoop != appUiState.useVideoLoop) {
            return false;
        }
        if (this.mediaMenuType != appUiState.mediaMenuType) {
            return false;
        }
        if (this.useSnapBackZoom != appUiState.useSnapBackZoom) {
            return false;
        }
        if (this.fontSizeSupplement != appUiState.fontSizeSupplement) {
            return false;
        }
        if (this.lineHeightSupplement != appUiState.lineHeightSupplement) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as greater than -0.0f, so those pairs
        // decide equality differently from ==.
        return Float.compare(this.pagerThreshold, appUiState.pagerThreshold) == 0;
    }

    /**
     * Folds the fields in declaration order as h = h * 31 + fieldHash, with int overflow wrapping;
     * a boolean hashes to 1231 for true and 1237 for false. For example, transparentStatusBar true
     * and highlightSelectedFavorite false give 1231 * 31 + 1237 = 39398 before the next field is
     * folded in. The four object fields are dereferenced directly, so each must be non-null for
     * this to return.
     */
    public int hashCode() {
        return (((((((((((((((((((((((((((((((((((Boolean.hashCode(this.transparentStatusBar) * 31) + Boolean.hashCode(this.highlightSelectedFavorite)) * 31) + Boolean.hashCode(this.highlightSelectedArticle)) * 31) + Boolean.hashCode(this.splitPane)) * 31) + Integer.hashCode(this.leftPaneWidthDp)) * 31) + this.displayOrientation.hashCode()) * 31) + Boolean.hashCode(this.useInAppBrowser)) * 31) + Boolean.hashCode(this.preventImageAutoDownload)) * 31) + this.colorDefinition.hashCode()) * 31) + this.showNickImage.hashCode()) * 31) + Boolean.hashCode(this.useDoubleTapZoom)) * 31) + Boolean.hashCode(this.useOEmbed)) * 31) + Boolean.hashCode(this.useVideoAutoPlay)) * 31) + Boolean.hashCode(this.useVideoLoop)) * 31) + this.mediaMenuType.hashCode()) * 31) + Boolean.hashCode(this.useSnapBackZoom)) * 31) + Integer.hashCode(this.fontSizeSupplement)) * 31) + Integer.hashCode(this.lineHeightSupplement)) * 31) + Float.hashCode(this.pagerThreshold);
    }

    /**
     * Renders every field as name=value in declaration order inside AppUiState(...), using each
     * object field's own toString.
     */
    public String toString() {
        return "AppUiState(transparentStatusBar=" + this.transparentStatusBar + ", highlightSelectedFavorite=" + this.highlightSelectedFavorite + ", highlightSelectedArticle=" + this.highlightSelectedArticle + ", splitPane=" + this.splitPane + ", leftPaneWidthDp=" + this.leftPaneWidthDp + ", displayOrientation=" + this.displayOrientation + ", useInAppBrowser=" + this.useInAppBrowser + ", preventImageAutoDownload=" + this.preventImageAutoDownload + ", colorDefinition=" + this.colorDefinition + ", showNickImage=" + this.showNickImage + ", useDoubleTapZoom=" + this.useDoubleTapZoom + ", useOEmbed=" + this.useOEmbed + ", useVideoAutoPlay=" + this.useVideoAutoPlay + ", useVideoLoop=" + this.useVideoLoop + ", mediaMenuType=" + this.mediaMenuType + ", useSnapBackZoom=" + this.useSnapBackZoom + ", fontSizeSupplement=" + this.fontSizeSupplement + ", lineHeightSupplement=" + this.lineHeightSupplement + ", pagerThreshold=" + this.pagerThreshold + ")";
    }
}
