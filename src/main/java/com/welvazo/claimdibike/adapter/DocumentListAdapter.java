/*
 * Shows document groups as an expandable list in which every group has exactly one child row, and
 * that row is a grid of the group's pictures. Group rows show a name, an icon and a right-hand
 * indicator. Child rows build a fresh DocumentPictureAdapter from the group's ChildDocument on
 * each bind and pass it the shared GraphTaskProgress. A photo tap inside a grid goes to the one
 * GroupSelectionListener together with the group position, so the caller learns both the group and
 * the picture; taps are ignored while no listener is set.
 */
package com.welvazo.claimdibike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.ChildDocument;
import com.welvazo.claimdibike.entity.GroupDoucument;
import com.welvazo.claimdibike.interfaces.GroupSelectionListener;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;

import java.util.List;

public class DocumentListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows and handed to each picture grid adapter as its Activity.
     */
    private Activity context;
    /**
     * Read directly by position, so group row i is always groups.get(i).
     */
    private List<GroupDoucument> groups;
    private GroupSelectionListener groupSelectionListener;
    /**
     * Passed unchanged to every DocumentPictureAdapter, which uses it to choose the edit-mode
     * border styling.
     */
    private GraphTaskProgress taskProgress;

    public DocumentListAdapter(Activity context, List<GroupDoucument> groups, GraphTaskProgress taskProgress) {
        this.context = context;
        this.groups = groups;
        this.taskProgress = taskProgress;
    }

    /**
     * childPosition is not used: each group has one child (see getChildrenCount), which is the
     * group's whole ChildDocument from getItems().
     */
    public ChildDocument getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems();
    }

    /**
     * Child ids are the position inside the group, which is always 0 here.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ChildDocument child = getChild(groupPosition, childPosition);
        final ChildViewHolder childViewHolder;
        // Inflate and cache the GridView only for a new row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_item_gridview, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.gridView = (GridView) convertView.findViewById(R.id.gvPhoto);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A new picture adapter is made on every bind, even for a recycled row, so the grid shows
        // the current group's pictures and the lambda below captures the current groupPosition.
        childViewHolder.documentPictureAdapter = new DocumentPictureAdapter(context, child.getTaskPictures(), taskProgress);
        childViewHolder.gridView.setAdapter(childViewHolder.documentPictureAdapter);
        // position is the picture index inside this group's grid; it is forwarded with
        // groupPosition so the listener can find the picture.
        childViewHolder.documentPictureAdapter.addTakeAPhotoLisener((position, taskPicture) -> {
            if (groupSelectionListener != null)
                groupSelectionListener.onClicked(groupPosition, position, taskPicture);
        });
        return convertView;
    }

    /**
     * Always one child per group: the single grid row that holds all of the group's pictures.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupDoucument group = (GroupDoucument) getGroup(groupPosition);
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.group_item, null);
            groupViewHolder.tvNameGroup = (TextView) convertView
                    .findViewById(R.id.group_name);
            groupViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivLogo);
            groupViewHolder.icRight = (ImageView) convertView.findViewById(R.id.icRight);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.tvNameGroup.setText(group.getName());
        groupViewHolder.ivIcon.setImageResource(group.getResIdIcon());
        // A right icon of 0 means none was set, so the default down arrow is used; any other value
        // is taken as a drawable resource id.
        if (group.getIconRight() == 0) {
            groupViewHolder.icRight.setImageResource(R.drawable.bt_down);
        } else {
            groupViewHolder.icRight.setImageResource(group.getIconRight());
        }

        return convertView;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addGroupSelectionListener(GroupSelectionListener groupSelectionListener) {
        this.groupSelectionListener = groupSelectionListener;
    }

    /**
     * Group ids and child ids are the positions returned by getGroupId and getChildId.
     */
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the three group row views so findViewById runs once per inflated row.
     */
    class GroupViewHolder {
        TextView tvNameGroup;
        ImageView ivIcon;
        ImageView icRight;
    }

    /**
     * Holds the grid and the adapter last attached to it; the adapter field is overwritten on
     * every bind.
     */
    class ChildViewHolder {
        GridView gridView;
        DocumentPictureAdapter documentPictureAdapter;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
