/*
 * Maps API reply resources to Comment objects that carry an id, a creation date, an author, the
 * text and a localized "when" label. fromDTO replaces each missing value with a fallback: an empty
 * string, the current time, User.emptyUser() or empty localized data. getWhenText resolves the
 * label for the current app language.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.ReplyResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class Comment implements Serializable {
    String id;
    Date createdDate;
    User user;
    String commentText;
    Hashtable<String, String> whenText;
    public Comment() {

    }

    /**
     * Sets only the author and the text; id, date and whenText stay null, so getWhenText needs
     * setWhenText to be called first.
     */
    public Comment(User user, String commentText) {
        this.user = user;
        this.commentText = commentText;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getWhenText() {
        return whenText.get(WalifUtils.getAppLanguage());
    }

    public void setWhenText(Hashtable<String,String> whenText) {
        this.whenText = whenText;
    }

    public static Comment fromDTO(ReplyResource r) {
        Comment comment = new Comment();
        comment.setId(r.getId() != null ? r.getId() : "");
        // The date is parsed from the value's toString() form by WalifUtils.dateFromString. A
        // missing date falls back to the time of conversion.
        comment.setCreatedDate(r.getCreatedDate() != null ? WalifUtils.dateFromString(r.getCreatedDate().toString()) : new Date());
        comment.setCommentText(r.getText() != null ? r.getText() : "");
        comment.setUser(r.getUser() != null ? User.fromDTO(r.getUser()) : User.emptyUser());
        comment.setWhenText(r.getWhenText() != null ? WalifUtils.localizedDataToHashtable(r.getWhenText()) :
                WalifUtils.emptyLocalizedData());
        return comment;
    }

    /**
     * results must be non-null. Each element is converted in order by fromDTO, which also needs a
     * non-null element.
     */
    public static List<Comment> fromDTOs(List<ReplyResource> results) {
        List<Comment> comments = new ArrayList<>();
        for (ReplyResource r : results) {
            comments.add(Comment.fromDTO(r));
        }
        return comments;
    }
}
