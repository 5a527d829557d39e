package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * An I/O failure concerning a source and a target file, carrying a reason.
 */
public class FileOperationException extends IOException {
    public final File sourceFile;
    public final File targetFile;
    public final String reason;

    public FileOperationException(File sourceFile, File targetFile, String reason) {
        // super must be called first, so the message is formatted from the parameters. The fields
        // then keep the raw values.
        super(Messages.format(sourceFile, targetFile, reason));
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.reason = reason;
    }
}
