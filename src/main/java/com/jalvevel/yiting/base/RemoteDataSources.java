package com.jalvevel.yiting.base;

public interface RemoteDataSources {
}
