// Stand-in for org.zakariya.stickyheaders.SectioningAdapter (zakariya/StickyHeaders, not served): a
// RecyclerView adapter over sections, each an optional header followed by its items. Subclasses report
// the sections and bind the views; positions are mapped section <-> adapter position here.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private static final int TYPE_SHIFT = 8;
    private static final int TYPE_MASK = (1 << TYPE_SHIFT) - 1;

    private static class Section {
        int adapterPosition;
        int numberOfItems;
        int length;
        boolean hasHeader;
    }

    private List<Section> sections;
    private int[] sectionIndicesByAdapterPosition;
    private int totalNumberOfItems;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private int section;
        private int numberOfItemsInSection;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public boolean isHeader() {
            return false;
        }

        public int getSection() {
            return section;
        }

        public int getNumberOfItemsInSection() {
            return numberOfItemsInSection;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isHeader() {
            return true;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        private int positionInSection;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }

    // ---- what subclasses report ----

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        throw new UnsupportedOperationException("onCreateHeaderViewHolder is not implemented");
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        throw new UnsupportedOperationException("onCreateItemViewHolder is not implemented");
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    // ---- position mapping ----

    private void buildSectionIndex() {
        sections = new ArrayList<>();
        int i = 0;
        for (int s = 0, ns = getNumberOfSections(); s < ns; s++) {
            Section section = new Section();
            section.adapterPosition = i;
            section.hasHeader = doesSectionHaveHeader(s);
            section.numberOfItems = getNumberOfItemsInSection(s);
            section.length = section.numberOfItems + (section.hasHeader ? 1 : 0);
            sections.add(section);
            i += section.length;
        }
        totalNumberOfItems = i;
        sectionIndicesByAdapterPosition = new int[totalNumberOfItems];
        i = 0;
        for (int s = 0; s < sections.size(); s++) {
            for (int j = 0; j < sections.get(s).length; j++) {
                sectionIndicesByAdapterPosition[i + j] = s;
            }
            i += sections.get(s).length;
        }
    }

    private List<Section> sections() {
        if (sections == null) {
            buildSectionIndex();
        }
        return sections;
    }

    public int getSectionForAdapterPosition(int adapterPosition) {
        sections();
        if (adapterPosition < 0 || adapterPosition >= totalNumberOfItems) {
            return -1;
        }
        return sectionIndicesByAdapterPosition[adapterPosition];
    }

    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        Section section = sections().get(sectionIndex);
        int localPosition = adapterPosition - section.adapterPosition;
        if (section.hasHeader) {
            localPosition -= 1;
        }
        return localPosition;
    }

    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        Section section = sections().get(sectionIndex);
        return section.hasHeader ? section.adapterPosition : RecyclerView.NO_POSITION;
    }

    public int getAdapterPositionForSectionItem(int sectionIndex, int itemIndex) {
        Section section = sections().get(sectionIndex);
        return section.adapterPosition + (section.hasHeader ? 1 : 0) + itemIndex;
    }

    // ---- notifications ----

    public void notifyAllSectionsDataSetChanged() {
        buildSectionIndex();
        notifyDataSetChanged();
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        if (sections == null) {
            notifyAllSectionsDataSetChanged();
            return;
        }
        Section section = sections.get(sectionIndex);
        if (itemIndex >= section.numberOfItems) {
            throw new IndexOutOfBoundsException("itemIndex " + itemIndex + " exceeds section numberOfItems " + section.numberOfItems);
        }
        notifyItemChanged(getAdapterPositionForSectionItem(sectionIndex, itemIndex));
    }

    /** Call after the item has left the data: the section sizes are read again. */
    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        if (sections == null) {
            notifyAllSectionsDataSetChanged();
            return;
        }
        int adapterPosition = getAdapterPositionForSectionItem(sectionIndex, itemIndex);
        buildSectionIndex();
        notifyItemRemoved(adapterPosition);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        sections();
        return totalNumberOfItems;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = getSectionForAdapterPosition(position);
        Section section = sections.get(sectionIndex);
        int localPosition = position - section.adapterPosition;
        if (section.hasHeader && localPosition == 0) {
            return (getSectionHeaderUserType(sectionIndex) << TYPE_SHIFT) | TYPE_HEADER;
        }
        int itemIndex = section.hasHeader ? localPosition - 1 : localPosition;
        return (getSectionItemUserType(sectionIndex, itemIndex) << TYPE_SHIFT) | TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int baseType = viewType & TYPE_MASK;
        int userType = viewType >> TYPE_SHIFT;
        if (baseType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, userType);
        }
        return onCreateItemViewHolder(parent, userType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int sectionIndex = getSectionForAdapterPosition(position);
        holder.section = sectionIndex;
        holder.numberOfItemsInSection = sections.get(sectionIndex).numberOfItems;
        int userType = holder.getItemViewType() >> TYPE_SHIFT;
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, sectionIndex, userType);
        } else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.positionInSection = getPositionOfItemInSection(sectionIndex, position);
            onBindItemViewHolder(itemHolder, sectionIndex, itemHolder.positionInSection, userType);
        }
    }
}
