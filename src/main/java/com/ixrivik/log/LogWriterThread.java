/*
 * Background thread that initializes LogTransport, then passes a log type, a file name and JSON
 * text to its socket-sending call.
 */
package com.ixrivik.log;

final class LogWriterThread extends Thread
{
	private final String fileName;
	private final String jsonContent;
	private final String logType;
	private final LogUploader uploader;
	private final UploadListener listener;

	LogWriterThread(LogUploader uploader, UploadListener listener, String logType, String fileName, String jsonContent)
    {
        this.uploader = uploader;
        this.listener = listener;
        this.fileName = fileName;
        this.logType = logType;
        this.jsonContent = jsonContent;
    }

	public final void run()
	{
        // init runs before each send, in the same order LogUploadThread uses.
        LogTransport.init();
        LogTransport.sendFileOverSocket(logType, fileName, jsonContent);  
	}
}
