package com.ixrivik.log;

final class LogWriterThread extends Thread
{
	private final String fileName;
	private final String jsonContent;
	private final String logType;
	private final LogUploader listener;
	private final UploadListener helper;

	LogWriterThread(LogUploader listener, UploadListener helper, String logType, String fileName, String jsonContent)
    {
        this.listener = listener;
        this.helper = helper;
        this.fileName = logType;
        this.logType = fileName;
        this.jsonContent = jsonContent;
    }

	/**
	 * Runs on this thread, so the socket send does not block the caller.
	 */
	public final void run()
	{
        LogTransport.init();
        LogTransport.sendFileOverSocket(fileName, logType, jsonContent);  
	}
}
