/*
 * Keeps a url-keyed table of saved image and video files through a LocalFileDao and drops records
 * whose saved file no longer exists. saveLocalFile flattens an Image or Video into one row with a
 * type code, and every read passes fileBuilder, so createLocalFile turns rows back into the
 * matching subclass. Inserts and touches record TimeUtil.now(); findLocalFile and saveFiles
 * refresh that time, and deleteFilesBefore removes rows by a cut-off instant. The dispatcher is
 * used only by observeFiles.
 */
package unnamed;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransactionWithoutReturn;
import app.cash.sqldelight.coroutines.FlowQuery;
import app.cash.sqldelight.db.QueryResult;
import com.torvolio.slrclub.core.model.LocalFile;

import java.util.Collection;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;
import kotlinx.io.files.FileSystemJvmKt;
import kotlinx.io.files.PathsJvmKt;

public final class LocalFileRepository {
    /**
     * Shared by every query here so all reads decode rows the same way; its arguments arrive as
     * Objects and are cast to the column types.
     */
    public final Function13 fileBuilder;
    public final CoroutineDispatcher dispatcher;
    public final LocalFileDao store;

    /**
     * Stores the DAO and dispatcher as given; the synthetic constructor at the end supplies
     * Dispatchers.IO when the dispatcher is omitted.
     */
    public LocalFileRepository(LocalFileDao localFileDao, CoroutineDispatcher coroutineDispatcher) {
        this.store = localFileDao;
        this.dispatcher = coroutineDispatcher;
        // Maps a stored row to an image or video file
        this.fileBuilder = (url, fileName, savePath, mimeType, fileSize, width, height, isGif, rotate, hasAudio,
                duration, type, accessedAt) -> createLocalFile((String) url, (String) fileName, (String) savePath,
                (String) mimeType, (Long) fileSize, (Integer) width, (Integer) height, (Boolean) isGif,
                (Integer) rotate, (Boolean) hasAudio, (Long) duration, (Integer) type, (Long) accessedAt);
    }

    /**
     * Inverse of saveLocalFile. Type 1 builds an Image and type 2 a Video; any other type throws
     * IllegalArgumentException with the type in the message. A missing width or height
     * becomes -1, a missing rotate 0, and a missing isGif or hasAudio false; duration stays
     * nullable.
     */
    public static LocalFile createLocalFile(String url, String fileName, String savePath, String mimeType, long fileSize, Integer width, Integer height, Boolean isGif, Integer rotate, Boolean hasAudio, Long duration, int type, long accessedAt) {
        // fileSize, type and accessedAt are primitives here, so the boxed values fileBuilder
        // passes for them must be non-null. Example: type 1 with width 640, height null, isGif
        // null and rotate 90 yields an Image of 640 by -1 that is not a GIF and has rotate 90.
        switch (type) {
            case 1:
                return new LocalFile.Image(url, fileName, savePath, mimeType, fileSize, width != null ? width.intValue() : -1, height != null ? height.intValue() : -1, isGif != null ? isGif.booleanValue() : false, rotate != null ? rotate.intValue() : 0);
            case 2:
                return new LocalFile.Video(url, fileName, savePath, mimeType, fileSize, width != null ? width.intValue() : -1, height != null ? height.intValue() : -1, hasAudio != null ? hasAudio.booleanValue() : false, duration);
            default:
                throw new IllegalArgumentException("Unknown file type: " + type);
        }
    }

    /**
     * Returns the query without running it; each execution by the caller reads the current table.
     */
    public final Query getAllFiles() {
        return this.store.queryAllFiles(this.fileBuilder);
    }

    /**
     * The cut-off goes to the store as epoch milliseconds, and the store's QueryResult is handed
     * back unchanged.
     */
    public final QueryResult deleteFilesBefore(Instant time) {
        return this.store.deleteOlderThan(time.toEpochMilliseconds());
    }

    public final Flow observeFiles() {
        // Builds a new query on each call; toFlow emits again whenever SQLDelight reports a change
        // to the queried tables, and mapToList runs each execution on the dispatcher, giving one
        // List of LocalFile per emission.
        return FlowQuery.mapToList(FlowQuery.toFlow(this.store.queryAllFiles(this.fileBuilder)), this.dispatcher);
    }

    public final LocalFile findLocalFile(String url) {
        // executeAsOneOrNull yields null when no row matches and throws if the url matches more
        // than one row.
        LocalFile localFile = (LocalFile) this.store.findFile(url, this.fileBuilder).executeAsOneOrNull();
        if (localFile == null) {
            return null;
        }
        // A record is returned only while its saved file still exists, and its access time is
        // refreshed to now first.
        if (FileSystemJvmKt.SystemFileSystem.exists(PathsJvmKt.Path(localFile.getSavePath()))) {
            this.store.touchFile(TimeUtil.now(), url);
            return localFile;
        }
        // The saved file is gone, so drop its record
        this.store.deleteFile(url);
        return null;
    }

    public final Query<LocalFile> getFilesSince(Instant time) {
        return this.store.getFilesSince(time.toEpochMilliseconds(), this.fileBuilder);
    }

    /**
     * The type codes 1 and 2 must match createLocalFile. Fields that do not apply to the kind are
     * written as null, which createLocalFile turns into its defaults. A LocalFile that is neither
     * Image nor Video throws NoWhenBranchMatchedException.
     */
    public final void saveLocalFile(LocalFile localFile) {
        // Image rows carry isGif and rotate, leave hasAudio and duration null, and use type code
        // 1.
        if (localFile instanceof LocalFile.Image) {
            LocalFileDao localFileDao = this.store;
            LocalFile.Image image = (LocalFile.Image) localFile;
            String url = image.getUrl();
            String fileName = image.getFileName();
            String savePath = image.getSavePath();
            String mimeType = image.getMimeType();
            long fileSize = image.getFileSize();
            int width = image.getWidth();
            int height = image.getHeight();
            boolean isGif = image.isGif();
            int rotate = image.getRotate();
            Boolean hasAudio = null;
            Long duration = null;
            localFileDao.insertFile(url, fileName, savePath, mimeType, fileSize, width, height, Boolean.valueOf(isGif), Integer.valueOf(rotate), hasAudio, duration, 1, TimeUtil.now());
            return;
        }
        // Video rows carry hasAudio and a possibly null duration, leave isGif and rotate null, and
        // use type code 2.
        if (localFile instanceof LocalFile.Video) {
            LocalFileDao localFileDao2 = this.store;
            LocalFile.Video video = (LocalFile.Video) localFile;
            String url2 = video.getUrl();
            String fileName2 = video.getFileName();
            String savePath2 = video.getSavePath();
            String mimeType2 = video.getMimeType();
            long fileSize2 = video.getFileSize();
            int width2 = video.getWidth();
            int height2 = video.getHeight();
            Boolean isGif2 = null;
            boolean hasAudio2 = video.getHasAudio();
            Integer rotate2 = null;
            Long duration2 = video.getDuration();
            localFileDao2.insertFile(url2, fileName2, savePath2, mimeType2, fileSize2, width2, height2, isGif2, rotate2, Boolean.valueOf(hasAudio2), duration2, 2, TimeUtil.now());
            return;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Despite its name, this only refreshes access times of rows by url and inserts nothing; the
     * elements must be Strings, because the loop casts them.
     */
    public final void saveFiles(Collection collection) {
        if (collection.isEmpty()) {
            return;
        }
        // One timestamp is taken up front so every url in the batch gets the same time.
        long now = TimeUtil.now();
        // With noEnclosing false the body may run inside a transaction that is already open, and
        // all touches commit or roll back together.
        this.store.transaction(false, transaction -> saveFiles$lambda$3(collection, this, now, transaction));
    }

    public static final Unit saveFiles$lambda$3(Collection collection, LocalFileRepository localFileRepository, long touchedAt, TransactionWithoutReturn transaction) {
        // Copies the collection into a list, then touches each url in that order; a duplicate url
        // is simply touched twice.
        for (String url : (List<String>) CollectionsKt.toList((Iterable) collection)) {
            localFileRepository.store.touchFile(touchedAt, url);
        }
        return Unit.INSTANCE;
    }

    /**
     * Bit 2 of mask marks the dispatcher argument as omitted and replaces it with
     * Dispatchers.getIO(); the marker itself is unused.
     */
    public /* synthetic */ LocalFileRepository(LocalFileDao localFileDao, CoroutineDispatcher coroutineDispatcher, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(localFileDao, (mask & 2) != 0 ? Dispatchers.getIO() : coroutineDispatcher);
    }
}
