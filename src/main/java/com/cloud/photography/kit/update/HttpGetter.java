/*
 * Fetches a URL over HttpURLConnection on an executor thread, streaming the body into a file or
 * line by line into a StringBuilder, with url, target, progress counters and state in public
 * fields. getFile and getText require STATE_INIT and move to READING; pause, resume and cancel
 * switch among READING, PAUSED and CANCELLED on the caller's thread, and the worker checks state
 * before each read to wait, stop, or mark COMPLETED at end of stream. onStart, onPause, onResume
 * and onCancel fire on the caller's thread; onReading, onCompleted and onError on the worker.
 */
package com.cloud.photography.kit.update;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * 它用于获取服务器内容。
 */
public class HttpGetter {

  /**
   * 初始状态。
   */
  public final static int STATE_INIT = 0;

  /**
   * 正在下载。
   */
  public final static int STATE_READING = 1;

  /**
   * 已暂停。
   */
  public final static int STATE_PAUSED = 2;

  /**
   * 已取消。
   */
  public final static int STATE_CANCELLED = 3;

  /**
   * 已完成。
   */
  public final static int STATE_COMPLETED = 4;

  /**
   * the download URL.
   */
  public String url;

  /**
   * the StateChangeListener.
   */
  public StateChangeListener stateChangeListener;

  /**
   * the current state.
   */
  public int state;

  /**
   * the file the download is written to.
   */
  public File file;

  /**
   * the StringBuilder.
   */
  public StringBuilder stringBuilder;

  /**
   * the connection timeout period.
   */
  public int connectionTimeout = 5000;

  /**
   * the read timeout period.
   */
  public int readTimeout;

  /**
   * the total amount of data.
   */
  public int size = -1;

  /**
   * the total size of read data.
   */
  public int readBytes;

  /**
   * 此实例是否正在运行。
   */
  private volatile boolean running;

  /**
   * download files on the server.
   *
   * @param executor thread pool.
   * @param append is additional download.
   */
  public void getFile(Executor executor, final boolean append) {
    if (url == null) {
      throw new IllegalStateException("url为null。");
    }
    // Each instance runs one fetch from INIT; reuse needs reset() first.
    if (state != STATE_INIT) {
      throw new IllegalStateException("getFile()方法应在初始状态下调用。");
    }
    // With no target set, the body goes to a random-named file in java.io.tmpdir.
    if (file == null) {
      file = new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID().toString());
    }
    // State is set before the task is queued, so pause() or cancel() work straight away; size -1
    // and readBytes 0 mean unknown length and nothing read yet.
    state = STATE_READING;
    size = -1;
    readBytes = 0;
    // Spins until a task started earlier on this instance clears the volatile running flag in its
    // finally block.
    while (running) {
      // 等待线程结束。
    }
    if (stateChangeListener != null) {
      stateChangeListener.onStart();
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        running = true;
        HttpURLConnection connection = null;
        try {
          connection = (HttpURLConnection) new URL(url).openConnection();
          // connectionTimeout defaults to 5000 ms; readTimeout defaults to 0, which
          // HttpURLConnection treats as no timeout.
          connection.setConnectTimeout(connectionTimeout);
          connection.setDoInput(true);
          connection.setReadTimeout(readTimeout);
          connection.connect();
          // getContentLength() returns -1 when the length is unknown, which callers use to tell a
          // known total from an open-ended one.
          size = connection.getContentLength();
          InputStream input = connection.getInputStream();
          FileOutputStream output = new FileOutputStream(file, append);
          try {
            byte[] buffer = new byte[4096];
            int bytes;
            while (true) {
              // While paused the loop keeps checking state without reading until resume() or
              // cancel() changes it.
              if (state == STATE_PAUSED) {
                // 假循环。
              } else if (state == STATE_READING) {
                // read() returns up to 4096 bytes or -1 at end of stream; a 10,000-byte body might
                // arrive as 4096, 4096 and 1808, calling onReading three times.
                bytes = input.read(buffer);
                if (bytes >= 0) {
                  output.write(buffer, 0, bytes);
                  readBytes += bytes;
                  if (stateChangeListener != null) {
                    stateChangeListener.onReading(bytes);
                  }
                } else {
                  break;// 这个过程已经到达目的地。
                }
              } else {
                break;// 取消/结束。
              }
            }
            // Only a loop that hit end of stream while still reading reports completion; after a
            // cancel no callback is sent from here.
            if (state == STATE_READING) {
              state = STATE_COMPLETED;
              if (stateChangeListener != null) {
                stateChangeListener.onCompleted();
              }
            }
          } finally {
            // Flushes, then closes the input, syncs the descriptor to storage and closes the
            // output, these last three each in its own try so one failure does not skip the next.
            output.flush();
            try {
              input.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            try {
              output.getFD().sync();
            } catch (IOException e) {
              e.printStackTrace();
            }
            try {
              output.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        } catch (Exception e) {
          // A bad URL, a timeout or an I/O error all reach onError on the worker thread; state is
          // left unchanged, usually still READING.
          e.printStackTrace();
          if (stateChangeListener != null) {
            stateChangeListener.onError(e);
          }
        } finally {
          if (connection != null) {
            connection.disconnect();
          }
          // Cleared last, so a call waiting on running starts only after this connection is
          // released.
          running = false;
        }
      }
    };// runnable
    executor.execute(runnable);
  }

  /**
   * get the text in the server.
   *
   * @param executor thread pool.
   * @param append is additional download.
   */
  public void getText(Executor executor, final boolean append) {
    if (url == null) {
      throw new IllegalStateException("url为null。");
    }
    if (state != STATE_INIT) {
      throw new IllegalStateException("getText()方法应在初始状态下调用。");
    }
    if (stringBuilder == null) {
      stringBuilder = new StringBuilder();
    }
    state = STATE_READING;
    size = -1;
    readBytes = 0;
    while (running) {
      // 等待线程结束。
    }
    if (stateChangeListener != null) {
      stateChangeListener.onStart();
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        running = true;
        HttpURLConnection connection = null;
        try {
          connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setConnectTimeout(connectionTimeout);
          connection.setDoInput(true);
          connection.setReadTimeout(readTimeout);
          connection.connect();
          size = connection.getContentLength();
          InputStream inputStream = connection.getInputStream();
          // The body is decoded as UTF-8 whatever charset the response declares.
          BufferedReader reader = new BufferedReader(new InputStreamReader(new DataInputStream(inputStream), "UTF-8"));
          // The platform line separator is appended after every line, including the last.
          String line, separator = System.getProperty("line.separator");
          int bytes;
          // Done on the worker after connecting; with append false earlier text is dropped,
          // otherwise new lines follow it.
          if (!append) {
            stringBuilder.delete(0, stringBuilder.length());
          }
          try {
            while (true) {
              if (state == STATE_PAUSED) {
                // 假循环。
              } else if (state == STATE_READING) {
                line = reader.readLine();
                if (line != null) {
                  // readBytes here counts characters without separators, not bytes: a line "héllo"
                  // adds 5.
                  bytes = line.length();
                  stringBuilder.append(line).append(separator);
                  readBytes += bytes;
                  if (stateChangeListener != null) {
                    stateChangeListener.onReading(bytes);
                  }
                } else {
                  break;// 这个过程已经到达目的地。
                }
              } else {
                break;// 取消/结束。
              }
            }
            if (state == STATE_READING) {
              state = STATE_COMPLETED;
              if (stateChangeListener != null) {
                stateChangeListener.onCompleted();
              }
            }
          } finally {
            try {
              // Closing the reader also closes the connection's input stream beneath it.
              reader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (stateChangeListener != null) {
            stateChangeListener.onError(e);
          }
        } finally {
          if (connection != null) {
            connection.disconnect();
          }
          running = false;
        }
      }
    };// runnable
    executor.execute(runnable);
  }

  /**
   * pause this download.
   */
  public void pause() {
    if (state != STATE_READING) {
      throw new IllegalStateException("pause()方法应在下载状态下调用。");
    }
    // The worker sees this at its next state check, so a read already in progress finishes first.
    state = STATE_PAUSED;
    if (stateChangeListener != null) {
      stateChangeListener.onPause();
    }
  }

  /**
   * resume this download.
   */
  public void resume() {
    if (state != STATE_PAUSED) {
      throw new IllegalStateException("resume()方法应在暂停状态下调用。");
    }
    state = STATE_READING;
    if (stateChangeListener != null) {
      stateChangeListener.onResume();
    }
  }

  /**
   * cancel this download.
   */
  public void cancel() {
    if (state != STATE_READING && state != STATE_PAUSED) {
      throw new IllegalStateException("cancel()方法应在下载或暂停状态下调用。");
    }
    // Only the state changes here; the worker stops at its next check and onCancel runs on the
    // calling thread.
    state = STATE_CANCELLED;
    if (stateChangeListener != null) {
      stateChangeListener.onCancel();
    }
  }

  /**
   * 重置。
   */
  public void reset() {
    // Clears url, file and the text buffer, so they must be set again; the listener, timeouts and
    // running flag are kept.
    state = STATE_INIT;
    url = null;
    file = null;
    stringBuilder = null;
    size = -1;
    readBytes = 0;
  }

  /**
   * Listener for the state changes of a download.
   */
  public interface StateChangeListener {

    /**
     * this download starts.
     */
    void onStart();

    /**
     * this download is in progress.
     */
    void onReading(int bytes);

    /**
     * this download is completed.
     */
    void onCompleted();

    /**
     * this download is paused.
     */
    void onPause();

    /**
     * this download is started again.
     */
    void onResume();

    /**
     * this download is cancelled.
     */
    void onCancel();

    /**
     * there are some errors in this download.
     */
    void onError(Throwable t);

  }

}
