/*
 * Performs the platform operations of LinkCache on Android through one Context: it reads the
 * version code and the debuggable flag, checks Wi-Fi and dark mode, and launches other apps
 * through intents for URLs, text and file sharing, opening files, email and YouTube. Each
 * launching method builds an intent and adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. It then calls startActivity and logs a caught exception through Logger instead of
 * throwing it. File URIs come from a FileProvider whose authority is the package name plus
 * ".fileprovider". The static lambda helpers only build log messages when the logger asks for
 * them.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.torvolio.slrclub.core.model.LocalFile;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class AndroidPlatform implements LinkCache {

    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Matches "http:" or "https:" in any letter case, and only at the very start of the string
     * because of the ^ anchor.
     */
    public static final Regex URL_PREFIX_REGEX = new Regex("^https?:", RegexOption.IGNORE_CASE);

    /**
     * Every query and launch goes through this context, and whether it is an Activity decides if
     * launches need the new-task flag.
     */
    public final Context context;

    public AndroidPlatform(Context context) {
        // A null context fails here with NullPointerException rather than later inside a launch.
        this.context = (Context) Objects.requireNonNull(context);
    }

    public static String sendEmail$lambda$1$lambda$0(Exception exception) {
        // A null exception message becomes an empty string, so the warning text is never null.
        String message = exception.getMessage();
        return message == null ? "" : message;
    }

    public static String openFile$lambda$3(Uri uri) {
        // Debug text for openFile; it is built only when the logger evaluates the supplier.
        String str = "(show cacheFile) uri: " + uri;
        return str;
    }

    public static String shareText$lambda$2() {
        return "(share url error)";
    }

    public static String openUrl$lambda$1$lambda$0(Exception exception) {
        String message = exception.getMessage();
        return message == null ? "" : message;
    }

    public static String shareFile$lambda$6$lambda$5() {
        return "(share cacheFile error)";
    }

    public static String shareFile$lambda$3(Uri uri) {
        String str = "(share cacheFile) uri: " + uri;
        return str;
    }

    public static String openFile$lambda$6$lambda$5() {
        return "(show cacheFile error)";
    }

    public static String playYoutube$lambda$1$lambda$0() {
        return "(play youtube error)";
    }

    @Override
    public int versionCode() {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            // API 28 and above read getLongVersionCode, and older releases read the deprecated int
            // field; the int cast keeps only the low 32 bits of the long code.
            return Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (Throwable thrown) {
            // Rethrows a checked exception, such as the package not being found, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isDebuggable() {
        // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, which is set when the app is built as
        // debuggable.
        return (this.context.getApplicationInfo().flags & 2) != 0;
    }

    /** True only when the active network uses the Wi-Fi transport. */
    @Override
    public boolean isWifiConnected() {
        Object systemService = this.context.getSystemService("connectivity");
        Objects.requireNonNull(systemService);
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        // With no active network, the capabilities are null and the method returns false.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasTransport(1);
    }

    @Override
    public boolean isDarkMode() {
        // Mask 48 (0x30) isolates the night-mode bits of uiMode, and 32 (0x20) means night mode is
        // on, so an undefined or "no" setting gives false.
        int currentNightMode = this.context.getResources().getConfiguration().uiMode & 48;
        return currentNightMode == 32;
    }

    @Override
    public PlatformType getType() {
        return PlatformType.Android;
    }

    @Override
    public void openUrl(String url) {
        Objects.requireNonNull(url);
        // The URL is normalized before parsing, so an uppercase scheme still resolves; this step
        // and Uri.parse run outside the try.
        String normalized = normalizeUrl(url);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(normalized));
        if (!(this.context instanceof Activity)) {
            // Starting an activity from a non-Activity context without NEW_TASK throws at runtime,
            // so the flag is added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A failure here, for example when no app handles the URI, is logged as a warning and
            // the call returns normally.
            this.context.startActivity(intent);
        } catch (Exception e) {
            Logger.INSTANCE.warn(e, null, () -> openUrl$lambda$1$lambda$0(e));
        }
    }

    /** Lowercases a leading http/https scheme so the URL resolves to a browser. */
    public final String normalizeUrl(String input) {
        MatchResult match = URL_PREFIX_REGEX.find(input, 0);
        String prefix = match != null ? match.getValue() : null;
        if (prefix != null) {
            String lowerPrefix = prefix.toLowerCase(Locale.ROOT);
            Objects.requireNonNull(lowerPrefix);
            // The replacement is only ever "http:" or "https:", which contain no group references,
            // so it is inserted literally.
            String replaced = URL_PREFIX_REGEX.replaceFirst(input, lowerPrefix);
            if (replaced != null) {
                return replaced;
            }
        }
        return input;
    }

    @Override
    public void shareText(String title, String text, ShareCallback wrappedCallback) {
        Objects.requireNonNull(title);
        Objects.requireNonNull(text);
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", title);
            intent.putExtra("android.intent.extra.TEXT", text);
            // The chooser lets the user pick the target app and uses the same title as the subject
            // extra.
            Intent chooserIntent = Intent.createChooser(intent, title);
            if (!(this.context instanceof Activity)) {
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(chooserIntent);
        } catch (Exception e) {
            // Any failure in building or launching the intent is logged as an error, and the call
            // returns without throwing.
            Logger.INSTANCE.error(e, null, AndroidPlatform::shareText$lambda$2);
        }
    }

    @Override
    public void shareFile(LocalFile localFile, ShareCallback wrappedCallback) {
        Objects.requireNonNull(localFile);
        try {
            String authority = this.context.getPackageName() + ".fileprovider";
            // getUriForFile throws IllegalArgumentException when the path lies outside the
            // provider's configured roots; the catch below logs that case.
            Uri fileUri = FileProvider.getUriForFile(this.context, authority, new File(localFile.getSavePath()));
            Logger.INSTANCE.debug((Throwable) null, null, () -> {
                return shareFile$lambda$3(fileUri);
            });
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setDataAndType(fileUri, localFile.getMimeType());
            intent.putExtra("android.intent.extra.STREAM", fileUri);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // content URI.
            intent.addFlags(1);
            // The chooser title is the file's name.
            Intent chooserIntent = Intent.createChooser(intent, localFile.getFileName());
            if (!(this.context instanceof Activity)) {
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(chooserIntent);
        } catch (Exception e) {
            Logger.INSTANCE.error(e, null, AndroidPlatform::shareFile$lambda$6$lambda$5);
        }
    }

    @Override
    public void openFile(LocalFile localFile) {
        Objects.requireNonNull(localFile);
        try {
            String authority = this.context.getPackageName() + ".fileprovider";
            Uri fileUri = FileProvider.getUriForFile(this.context, authority, new File(localFile.getSavePath()));
            Logger.INSTANCE.debug((Throwable) null, null, () -> {
                return openFile$lambda$3(fileUri);
            });
            Intent intent = new Intent("android.intent.action.VIEW");
            // The MIME type from LocalFile decides which viewer apps are offered.
            intent.setDataAndType(fileUri, localFile.getMimeType());
            intent.addFlags(1);
            if (!(this.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
        } catch (Exception e) {
            Logger.INSTANCE.error(e, null, AndroidPlatform::openFile$lambda$6$lambda$5);
        }
    }

    @Override
    public void sendEmail(String recipient, String subject) {
        Objects.requireNonNull(recipient);
        Objects.requireNonNull(subject);
        // The mailto: scheme with ACTION_SENDTO limits the targets to email apps; the recipient
        // string is appended as it stands.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + recipient));
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        Intent chooserIntent = Intent.createChooser(intent, "Send email...");
        if (!(this.context instanceof Activity)) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Only startActivity is guarded here, so failures while building the intent propagate
            // to the caller.
            this.context.startActivity(chooserIntent);
        } catch (Exception e) {
            Logger.INSTANCE.warn(e, null, () -> sendEmail$lambda$1$lambda$0(e));
        }
    }

    @Override
    public void copyToClipboard(String text) {
        Objects.requireNonNull(text);
        Object clipboardService = this.context.getSystemService("clipboard");
        Objects.requireNonNull(clipboardService);
        ClipboardManager clipboardManager = (ClipboardManager) clipboardService;
        // The clip label is empty, and only the text is placed on the clipboard.
        ClipData clipData = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    public void playYoutube(String videoId, Integer num) {
        Objects.requireNonNull(videoId);
        try {
            // The vnd.youtube scheme targets the YouTube app directly, and the VIDEO_ID extra
            // repeats the id.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId));
            intent.putExtra("VIDEO_ID", videoId);
            if (!(this.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.INSTANCE.warn(e, null, AndroidPlatform::playYoutube$lambda$1$lambda$0);
            // Falls back to the web watch page, and openUrl logs its own failure if no browser is
            // available either.
            openUrl("https://www.youtube.com/watch?v=" + videoId);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
