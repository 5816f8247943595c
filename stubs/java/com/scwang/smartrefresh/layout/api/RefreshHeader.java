// Stand-in for SmartRefreshLayout's api.RefreshHeader: the type of the header handed to the
// multi-purpose listener. The stand-in layout draws no header of its own and hands null.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
