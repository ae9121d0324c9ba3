/*
 * Adds no members to ModelListener, so implementing it means implementing ModelListener alone.
 */
package com.ixsaria.libs.uhf.impl;

import com.ixsaria.libs.base.ModelListener;

public interface UHFModelListener extends ModelListener {
}
