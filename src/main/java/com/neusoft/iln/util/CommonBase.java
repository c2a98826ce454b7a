package com.neusoft.iln.util;

/**
 * @描述：业务工具基类。
 */
public class CommonBase
{
    /**
     * 构造函数
     */
    public CommonBase()
    {
    }

}
