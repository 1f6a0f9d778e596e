/*
 * Empty subclass of JCommonService: all behaviour comes from the library's base class.
 */
package com.belvitra.uniplugin_jim.service;

import cn.jpush.android.service.JCommonService;

public class JIMServices extends JCommonService {
}
