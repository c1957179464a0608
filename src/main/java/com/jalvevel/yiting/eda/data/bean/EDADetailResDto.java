package com.jalvevel.yiting.eda.data.bean;

import java.io.Serializable;

public class EDADetailResDto implements Serializable {
}
