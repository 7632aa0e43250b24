/*
 * Unchecked exception that the database helpers throw for misuse, such as a model with no primary
 * key or a multi-column query where one column is expected.
 */
package com.cloud.photography.db;

/**
 * 数据库操作异常
 *
 */
public class DbException extends RuntimeException {
    private static final long serialVersionUID = 342820722361408621L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }

    public DbException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
