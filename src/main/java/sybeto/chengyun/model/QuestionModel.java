/*
 * Expandable help entry: as an AbstractExpandableItem it holds Content children that the adapter
 * shows under it when expanded; title and content are read-only strings, while each child's
 * content is a CharSequence set from outside, so it can carry formatted text.
 */
package sybeto.chengyun.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A help question (item type 0) whose expanded child row shows its HTML content (item type 1).
 */
public class QuestionModel extends AbstractExpandableItem<QuestionModel.Content> implements MultiItemEntity {
    String title;
    String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Static, so a child can be built without a QuestionModel instance.
     */
    public static class Content implements MultiItemEntity {
        CharSequence content;

        public CharSequence getContent() {
            return content;
        }

        public void setContent(CharSequence content) {
            this.content = content;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
