package com.neusoft.iln.common;

/**
 * 空壳类
 * 
 */
class Placeholder
{
}
