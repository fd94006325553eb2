// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by any registry: the layout's side handed to a header; the app only names the type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
