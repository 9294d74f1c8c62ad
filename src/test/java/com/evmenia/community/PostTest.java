/*
 * Tests of posts, end to end through the screens and the stub server's tables: commenting and
 * replying, the emoji delete key, long titles, liking, collecting, joining an activity post,
 * picking album pictures, and the author's edit and delete. They also cover view counting, posts
 * in an association's module, a person's page and liking from the board list. openPost and send
 * wait for async work, the post to load or the writing screen to finish, before the test reads the
 * result. moreMenu reopens the post's popup menu on each call. row looks up saved data by a column
 * value. Intents that one screen starts are replayed into start to follow a flow across screens.
 */
package com.evmenia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.AppTestBase;
import com.evmenia.community.ui.activity.PostDetailActivity;
import com.evmenia.community.ui.activity.PostListActivity;
import com.evmenia.community.ui.activity.PostedNewActivity;
import com.evmenia.community.ui.photo.ImageGridActivity;
import com.evmenia.community.ui.photo.ImageItem;
import com.evmenia.community.ui.photo.TestPicActivity;
import com.evmenia.community.ui.activity.organizations.ActivePersonManagerActivity;
import com.evmenia.userself.ui.activity.userinfo.InfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostTest extends AppTestBase {

    /**
     * A non-empty title shows that the post's reply has arrived and the header is filled.
     */
    private PostDetailActivity openPost(String postId) {
        PostDetailActivity screen = start(PostDetailActivity.class, new Intent().putExtra("postId", postId));
        TextView title = (TextView) screen.findViewById(R.id.postTitleTv);
        waitFor(() -> title.getText().length() > 0);
        return screen;
    }

    /** Sends the post written on the screen, and waits until the screen closes. */
    private static void send(PostedNewActivity write, String title, String content) {
        ((EditText) write.findViewById(R.id.postedTitleEt)).setText(title);
        ((EditText) write.findViewById(R.id.postedContentEt)).setText(content);
        // The screen finishes only after the server accepts the post, so callers can query the
        // tables right after send returns.
        write.findViewById(R.id.postBtn).performClick();
        waitFor(() -> write.isFinishing());
    }

    /**
     * Clicks the more button again on each call, so every call opens a new popup; an item picked
     * on an earlier return value belongs to a popup that is no longer the latest.
     */
    private static ListView moreMenu(Activity screen) {
        screen.findViewById(R.id.moreBtn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) menu.getContentView().findViewById(R.id.pop_listview);
    }

    private static void pickFromMoreMenu(Activity screen, int item) {
        moreMenu(screen).performItemClick(null, item, item);
    }

    /**
     * Returns the first row whose column equals value, or null when none matches. Callers use it
     * both to read a row and to check that a row is gone. value must not be null, since equals is
     * called on it.
     */
    private static Map<String, Object> row(String table, String column, Object value) {
        return server.table(table).stream().filter(r -> value.equals(r.get(column))).findFirst().orElse(null);
    }

    @Test
    public void aCommentAndAReplyToItShowInThePost() {
        login("S2017001", "123456");
        PostDetailActivity screen = openPost("P1");
        ListView comments = (ListView) screen.findViewById(R.id.commentList);
        // The reply icon on the post itself makes the next message a comment on the post. Three
        // rows are the header plus two comments, matching the "评论:2" count.
        screen.findViewById(R.id.replyPostIv).performClick();
        ((EditText) screen.findViewById(R.id.replyEt)).setText("谢谢老师");
        screen.findViewById(R.id.replyBtn).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("评论:2", ((TextView) screen.findViewById(R.id.commentNumTv)).getText().toString());

        // the reply icon on the new comment's row
        comments.getAdapter().getView(2, null, comments).findViewById(R.id.replyIcon).performClick();
        ((EditText) screen.findViewById(R.id.replyEt)).setText("再补充一句");
        screen.findViewById(R.id.replyBtn).performClick();
        // The reply is saved asynchronously, so the test waits for its row. Its commentId must be
        // the id of the comment it answers.
        waitFor(() -> row("replies", "replyMessage", "再补充一句") != null);
        Map<String, Object> reply = row("replies", "replyMessage", "再补充一句");
        assertEquals("李明", reply.get("rNickName"));
        assertEquals(row("comments", "commentInfo", "谢谢老师").get("commentId"), reply.get("commentId"));
    }

    @Test
    public void theEmojiDeleteKeyRemovesTheCharacterBeforeTheCursorOnly() {
        login("S2017001", "123456");
        PostDetailActivity screen = openPost("P1");
        EditText reply = (EditText) screen.findViewById(R.id.replyEt);
        // With the cursor after "ab}", one delete removes only the brace before the cursor and
        // leaves "abcd".
        reply.setText("ab}cd");
        reply.setSelection(3);
        screen.onEmojiDelete();
        assertEquals("abcd", reply.getText().toString());
    }

    @Test
    public void theEmojiDeleteKeyInANewPostRemovesALoneClosingBrace() {
        login("S2017001", "123456");
        PostedNewActivity write = start(PostedNewActivity.class, new Intent().putExtra("plateId", "plate0").putExtra("plateTitle", "校友圈"));
        EditText content = (EditText) write.findViewById(R.id.postedContentEt);
        // With the cursor at the end of "a}", the brace on its own is removed like any other
        // character.
        content.setText("a}");
        content.setSelection(2);
        write.onEmojiDelete();
        assertEquals("a", content.getText().toString());
    }

    @Test
    public void theEmojiDeleteKeyInANewPostKeepsTheTextAfterTheCursor() {
        login("S2017001", "123456");
        PostedNewActivity write = start(PostedNewActivity.class, new Intent().putExtra("plateId", "plate0").putExtra("plateTitle", "校友圈"));
        EditText content = (EditText) write.findViewById(R.id.postedContentEt);
        // With the cursor at 2 in a four-character text, the second character is removed, the text
        // after the cursor stays, and the cursor moves back to 1.
        content.setText("今天天气");
        content.setSelection(2);
        write.onEmojiDelete();
        assertEquals("今天气", content.getText().toString());
        assertEquals(1, content.getSelectionStart());
    }

    @Test
    public void aTitleOfFortyNineCharactersIsPosted() {
        login("S2017001", "123456");
        // a board of its own, so the others' post counts stay
        PostedNewActivity write = start(PostedNewActivity.class, new Intent().putExtra("plateId", "plate1").putExtra("plateTitle", "问答"));
        // The title is 49 characters long.
        String title = "标".repeat(49);
        send(write, title, "操场");
        assertEquals("操场", row("posts", "postsTitle", title).get("postsInfo"));
    }

    @Test
    public void aPostIsLikedOnceAndCollectedThenUncollected() {
        login("S2017001", "123456");
        PostDetailActivity screen = openPost("P3");
        TextView num = (TextView) screen.findViewById(R.id.numTv);
        // The count text ends with one like before the click and with two after it; the second
        // click is refused with a toast.
        assertTrue(num.getText().toString().endsWith(",1人觉得很赞"));
        screen.findViewById(R.id.zanBtn).performClick();
        waitFor(() -> num.getText().toString().endsWith(",2人觉得很赞"));
        screen.findViewById(R.id.zanBtn).performClick();
        waitFor(() -> ShadowToast.showedToast("您已经赞过了！"));

        // Position 0 of the more menu collects the post, and the collects row stores the post's
        // title.
        pickFromMoreMenu(screen, 0);
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals("社团迎新赛", row("collects", "postsId", "P3").get("postsTitle"));
        // once the post has reloaded, the menu offers to uncollect it
        waitFor(() -> "取消收藏".equals(moreMenu(screen).getAdapter().getItem(0)));
        // moreMenu opens a fresh popup here, whose position 0 now uncollects the post, so the
        // collects row for P3 is removed.
        moreMenu(screen).performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.showedToast("已取消收藏"));
        assertEquals(null, row("collects", "postsId", "P3"));
    }

    @Test
    public void joiningAnActivityPostListsTheParticipant() {
        login("S2017001", "123456");
        PostDetailActivity screen = openPost("P3");
        // The count text starts with one participant after joining, and a second join is refused
        // with a toast. The participant list then shows one row.
        screen.findViewById(R.id.joinBtn).performClick();
        TextView num = (TextView) screen.findViewById(R.id.numTv);
        waitFor(() -> num.getText().toString().startsWith("1人已参与"));
        screen.findViewById(R.id.joinBtn).performClick();
        waitFor(() -> ShadowToast.showedToast("您已经参与了"));

        ActivePersonManagerActivity people = start(ActivePersonManagerActivity.class, new Intent().putExtra("postId", "P3"));
        ListView list = (ListView) people.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void picturesPickedFromTheDevicesAlbumArePosted() throws Exception {
        login("S2017001", "123456");
        // Both pictures go into the public pictures folder, so the album screen shows them as one
        // bucket of two images.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        Files.copy(Paths.get("stubs/server/data/icon.png"), new File(album, "a1.png").toPath());
        Files.copy(Paths.get("stubs/server/data/banner.png"), new File(album, "a2.png").toPath());
        TestPicActivity albums = start(TestPicActivity.class, new Intent().putExtra("plateId", "plate0").putExtra("plateTitle", "校友圈"));
        GridView buckets = (GridView) albums.findViewById(R.id.gridview);
        assertEquals(1, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        // Each screen's click starts the next, and nextStarted feeds that intent into start:
        // album, then the picture grid, then the writing screen with the two picks.
        ImageGridActivity pictures = start(ImageGridActivity.class, nextStarted());
        GridView grid = (GridView) pictures.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        pictures.findViewById(R.id.bt).performClick();
        PostedNewActivity write = start(PostedNewActivity.class, nextStarted());
        send(write, "相册两张", "操场");
        Object id = row("posts", "postsTitle", "相册两张").get("postsId");
        // Each picked picture is saved as its own postPictures row, so the new post has two.
        assertEquals(2, server.table("postPictures").stream().filter(p -> id.equals(p.get("postsId"))).count());
    }

    @Test
    public void aPostIsWrittenEditedAndDeletedByItsAuthor() throws Exception {
        login("S2017001", "123456");
        // a photo picked in the album
        ImageItem photo = new ImageItem();
        // The picked photo is given as a path to a copy in a temporary folder, and the saved
        // picture URL is expected to end with that file name.
        photo.imagePath = Files.copy(Paths.get("stubs/server/data/icon.png"), Files.createTempDirectory("album").resolve("p1.png")).toString();
        PostedNewActivity write = start(PostedNewActivity.class, new Intent().putExtra("plateId", "plate0").putExtra("plateTitle", "校友圈")
                .putExtra(TestPicActivity.EXTRA_IMAGE_LIST, new ArrayList<>(List.of(photo))));
        send(write, "周末读书会", "图书馆三楼");
        Map<String, Object> post = row("posts", "postsTitle", "周末读书会");
        assertEquals("S2017001", post.get("card"));
        assertEquals("李明", post.get("nickName"));
        Map<String, Object> picture = row("postPictures", "postsId", post.get("postsId"));
        assertTrue(((String) picture.get("postsPictureUrl")).endsWith("p1.png"));

        PostListActivity list = start(PostListActivity.class,
                new Intent().putExtra("plateCode", "plate0").putExtra("plateName", "校友圈"));
        ListView posts = (ListView) list.findViewById(R.id.postList);
        // Six rows are the five seeded posts plus the new one. The new post is first and shows its
        // first-image view because it has a picture.
        waitFor(() -> posts.getAdapter().getCount() == 6);
        View first = posts.getAdapter().getView(0, null, posts);
        assertEquals("周末读书会", ((TextView) first.findViewById(R.id.postTitleTv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.firstImgIv).getVisibility());

        String id = (String) post.get("postsId");
        PostDetailActivity detail = openPost(id);
        // The detail screen adds one child to the picture layout for each picture of the post.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.picLayout)).getChildCount());
        // For the author, position 0 of the more menu opens the editor with the post's fields
        // filled in, and position 1 deletes the post.
        pickFromMoreMenu(detail, 0);
        PostedNewActivity edit = start(PostedNewActivity.class, nextStarted());
        assertEquals("周末读书会", ((EditText) edit.findViewById(R.id.postedTitleEt)).getText().toString());
        ((EditText) edit.findViewById(R.id.postedContentEt)).setText("改到图书馆四楼");
        // the photo is taken off the post
        GridView grid = (GridView) edit.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_delete).performClick();
        edit.findViewById(R.id.postBtn).performClick();
        waitFor(() -> edit.isFinishing());
        // The same row map read before the edit now holds the new text, and removing the photo
        // deleted its postPictures row.
        assertEquals("改到图书馆四楼", post.get("postsInfo"));
        assertEquals(null, row("postPictures", "postsId", id));

        pickFromMoreMenu(detail, 1);
        waitFor(() -> detail.isFinishing());
        // Deleting finishes the detail screen with RESULT_OK, and the post's row is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(null, row("posts", "postsId", id));
    }

    @Test
    public void eachViewOfAPostIsCountedAndItsVisitorKeptOnce() {
        login("S2017001", "123456");
        openPost("P2");
        PostDetailActivity again = openPost("P2");
        // Both opens are counted in the read count, but the visitors table keeps a single row for
        // P2 and this reader.
        assertEquals("阅读量:3", ((TextView) again.findViewById(R.id.scanNumTv)).getText().toString());
        assertEquals(1, server.table("visitors").stream().filter(r -> "P2".equals(r.get("postsId"))).count());
    }

    @Test
    public void aPostFromAnAssociationsActivitiesCarriesItsNameAndViews() {
        login("S2017001", "123456");
        // These extras open the list as an association module, whose rows include the module's
        // activity post.
        PostListActivity module = start(PostListActivity.class, new Intent().putExtra("type", "1").putExtra("plateCode", "plate5")
                .putExtra("assnId", "A1").putExtra("moduleId", "M1").putExtra("moduleName", "社团活动").putExtra("isAdmin", "1"));
        ListView posts = (ListView) module.findViewById(R.id.postList);
        waitFor(() -> posts.getAdapter().getCount() == 1);
        module.findViewById(R.id.postBtnLayout).performClick();
        PostedNewActivity write = start(PostedNewActivity.class, nextStarted());
        send(write, "周日训练", "体育馆见");

        PostListActivity again = start(PostListActivity.class, module.getIntent());
        ListView rows = (ListView) again.findViewById(R.id.postList);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // The second row's name joins the association's name and the author's nickname.
        assertEquals("篮球社 李明", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.userNameTv)).getText().toString());
        PostDetailActivity detail = openPost((String) row("posts", "postsTitle", "周日训练").get("postsId"));
        // A post just written in the module shows a read count of 0 when it is opened.
        assertEquals("阅读量:0", ((TextView) detail.findViewById(R.id.scanNumTv)).getText().toString());
    }

    @Test
    public void someonesPageCountsTheCommentsOfEachPost() {
        login("S2017001", "123456");
        InfoActivity page = start(InfoActivity.class, new Intent().putExtra("CARD", "T1001"));
        ListView posts = (ListView) page.findViewById(R.id.lv);
        // the header, then 欢迎新同学 and the two association posts
        waitFor(() -> posts.getAdapter().getCount() == 4);
        // The expected count is taken from the comments table for P1, so the check follows the
        // stub data.
        long comments = server.table("comments").stream().filter(r -> "P1".equals(r.get("postsId"))).count();
        assertEquals("评论:" + comments, ((TextView) posts.getAdapter().getView(1, null, posts).findViewById(R.id.commentNumTv)).getText().toString());
    }

    @Test
    public void aPostIsLikedFromTheBoardList() {
        login("S2017001", "123456");
        PostListActivity screen = start(PostListActivity.class,
                new Intent().putExtra("plateCode", "plate0").putExtra("plateName", "校友圈"));
        ListView list = (ListView) screen.findViewById(R.id.postList);
        waitFor(() -> list.getAdapter().getCount() >= 5);
        // newest first: 篮球赛约起 (P2) is the fourth
        list.getAdapter().getView(3, null, list).findViewById(R.id.zanBtn).performClick();
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        // The like is saved as a likes row linking P2 to the signed-in reader's card.
        assertTrue(server.table("likes").stream().anyMatch(r -> "P2".equals(r.get("postsId")) && "S2017001".equals(r.get("card"))));
    }
}
