// Stand-in for the qq ad SDK (not served by any registry): a marker interface.
package com.qq.e.base;

public interface IStart {}
