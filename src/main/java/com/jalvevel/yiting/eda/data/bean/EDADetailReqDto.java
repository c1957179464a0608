package com.jalvevel.yiting.eda.data.bean;

public class EDADetailReqDto {
}
