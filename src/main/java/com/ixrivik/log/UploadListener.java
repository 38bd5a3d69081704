package com.ixrivik.log;

/**
 * Listener handed to a log upload (LogWriterThread keeps it); it declares no callback, as nothing in the
 * tree calls one.
 */
public interface UploadListener {
}
