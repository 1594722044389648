/*
 * Items that report their own view type by asking a TypeFactory for it.
 */
package com.list.bean;

import com.list.type.TypeFactory;

public interface Visitable  {

    int type(TypeFactory typeFactory);

}
