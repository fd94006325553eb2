package sybeto.chengyun.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base of the rows of the multi-type lists; each subclass answers its own item type.
 */
public abstract class MutiItemModel implements MultiItemEntity {
}
