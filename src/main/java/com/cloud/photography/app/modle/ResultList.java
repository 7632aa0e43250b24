package com.cloud.photography.app.modle;

import java.util.List;

/**
 * 列表接口返回：{"success":..., "msg":..., "data":[...]}
 */
public class ResultList<T> extends Result<List<T>> {
}
