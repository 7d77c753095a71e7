/*
 * Maps a player's schedule reply onto nested classes with Simple XML. The response root adds a
 * schedule to the code and message from BaseXmlResult. The schedule holds programs, each program
 * holds partitions, each partition holds playlists, and each playlist holds media. Because every
 * annotation has required = false, any missing element or attribute leaves its default value: 0,
 * false or null. Because every root has strict = false, unknown tags are ignored. The Parcelable
 * classes write their fields to a parcel in a fixed order and read them back in that same order.
 */
package com.lanmerel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A player's reply to interaction/schedule.xml: the programs it holds, their partitions and
 * playlists.
 */
@Root(name = "response", strict = false)
public class ScheduleResult extends BaseXmlResult {

    /**
     * This stays null when the reply has no schedule element, for example a reply that carries
     * only code and message; callers must check it before use.
     */
    @Element(required = false)
    private ScheduleBean schedule;

    /**
     * May return null; see the field above.
     */
    public ScheduleBean getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleBean schedule) {
        this.schedule = schedule;
    }

    /**
     * Non-strict parsing skips any child or attribute of schedule that has no field here.
     */
    @Root(name = "schedule", strict = false)
    public static class ScheduleBean {

        /**
         * With inline, each program element sits directly under schedule with no wrapper list.
         * When there is no program element, the list stays null rather than empty.
         */
        @ElementList(entry = "program", inline = true, required = false)
        private List<ProgramBean> programs;

        public List<ProgramBean> getPrograms() {
            return programs;
        }

        public void setPrograms(List<ProgramBean> programs) {
            this.programs = programs;
        }

    /**
     * A program of the schedule, position its screen "left,top,width,height"; its thumbnail is interaction/program/&lt;id&gt;.jpg.
     */
    @Root(name = "program", strict = false)
    public static class ProgramBean implements Parcelable {

        /**
         * A missing id attribute leaves 0, so 0 cannot tell a missing id from a real one.
         */
        @Attribute(required = false)
        private int id;
        @Attribute(required = false)
        private String name;

        /**
         * Kept as the raw attribute text; nothing in this class splits it into numbers.
         */
        @Attribute(required = false)
        private String position;
        /**
         * Parsed as a boolean attribute; when the attribute is absent, the value stays false.
         */
        @Attribute(required = false)
        private boolean playing;
        /**
         * Partition elements are listed inline inside program; the list is null when there are
         * none.
         */
        @ElementList(entry = "partition", inline = true, required = false)
        private List<PartitionBean> partitions;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public List<PartitionBean> getPartitions() {
            return partitions;
        }

        public void setPartitions(List<PartitionBean> partitions) {
            this.partitions = partitions;
        }

        /**
         * Simple XML and the Parcel constructor each create the object, and Simple XML needs this
         * no-argument constructor to do so.
         */
        public ProgramBean() {
        }

        /**
         * Reads in the order writeToParcel writes: int id, name, position, the playing byte, then
         * the partition list.
         */
        protected ProgramBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            position = in.readString();
            playing = in.readByte() != 0;
            // Rebuilds each partition through PartitionBean.CREATOR. A list written as null is
            // read back as null.
            partitions = in.createTypedArrayList(PartitionBean.CREATOR);
        }

        /**
         * Must keep the same field order as the Parcel constructor above; a field added here must
         * be added there at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(position);
            dest.writeByte((byte) (playing ? 1 : 0));
            // Writes each partition through its own writeToParcel, so the whole subtree below the
            // program is carried in the parcel.
            dest.writeTypedList(partitions);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild programs from a parcel, and PlayList and Media use the
         * same pattern further down.
         */
        public static final Creator<ProgramBean> CREATOR = new Creator<ProgramBean>() {
            @Override
            public ProgramBean createFromParcel(Parcel in) {
                return new ProgramBean(in);
            }

            @Override
            public ProgramBean[] newArray(int size) {
                return new ProgramBean[size];
            }
        };

        /**
         * A screen area of a program: type "interaction" (playlists) or "label" (a text); position is "left,top,width,height".
         */
        @Root(name = "partition", strict = false)
        public static class PartitionBean implements Parcelable {

            /**
             * Defaults to 0 when the id attribute is absent.
             */
            @Attribute(required = false)
            private int id;
            @Attribute(required = false)
            private String name;
            /**
             * Holds "interaction" or "label" as the class comment says. This class does not check
             * the value, so any other text is kept as it is.
             */
            @Attribute(required = false)
            private String type;
            @Attribute(required = false)
            private String position;
            /**
             * The text attribute, null when the partition has none.
             */
            @Attribute(required = false)
            private String text;
            /**
             * Parsed from the selected attribute, false when it is absent, and carried through the
             * parcel like the other fields.
             */
            @Attribute(required = false)
            private boolean selected;
            /**
             * An int that reads as 0 when the attribute is missing.
             */
            @Attribute(required = false)
            private int current_playlist_id;
            /**
             * The playlist elements are listed inline inside partition; the list is null when
             * there are none.
             */
            @ElementList(entry = "playlist", inline = true, required = false)
            private List<PlayList> playlist;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getCurrent_playlist_id() {
                return current_playlist_id;
            }

            public void setCurrent_playlist_id(int current_playlist_id) {
                this.current_playlist_id = current_playlist_id;
            }

            public List<PlayList> getPlaylist() {
                return playlist;
            }

            public void setPlaylist(List<PlayList> playlist) {
                this.playlist = playlist;
            }

            /**
             * Needed by Simple XML to create the object before it fills in the fields.
             */
            public PartitionBean() {
            }

            /**
             * Reads in the order writeToParcel writes: id, name, type, position, text, the
             * selected byte, current_playlist_id, then the playlists.
             */
            protected PartitionBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                type = in.readString();
                position = in.readString();
                text = in.readString();
                selected = in.readByte() != 0;
                current_playlist_id = in.readInt();
                // Uses PlayList.CREATOR for each entry; a list written as null comes back null.
                playlist = in.createTypedArrayList(PlayList.CREATOR);
            }

            /**
             * Must mirror the read order of the Parcel constructor exactly, since a parcel holds
             * no field names.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(type);
                dest.writeString(position);
                dest.writeString(text);
                dest.writeByte((byte) (selected ? 1 : 0));
                dest.writeInt(current_playlist_id);
                dest.writeTypedList(playlist);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Rebuilds partitions for ProgramBean's createTypedArrayList call.
             */
            public static final Creator<PartitionBean> CREATOR = new Creator<PartitionBean>() {
                @Override
                public PartitionBean createFromParcel(Parcel in) {
                    return new PartitionBean(in);
                }

                @Override
                public PartitionBean[] newArray(int size) {
                    return new PartitionBean[size];
                }
            };

            /**
             * A playlist of an interaction partition; playing is set from the program the player plays.
             */
            @Root(name = "playlist", strict = false)
            public static class PlayList implements Parcelable {

                /**
                 * Defaults to 0 when the id attribute is absent.
                 */
                @Attribute(required = false)
                private int id;
                @Attribute(required = false)
                private String name;
                /**
                 * Read from the playing attribute and false when it is missing; the class comment
                 * describes how it is meant to be set.
                 */
                @Attribute(required = false)
                private boolean playing;
                /**
                 * The media elements are listed inline inside playlist; the list is null when
                 * there are none.
                 */
                @ElementList(entry = "media", inline = true, required = false)
                private List<Media> medias;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isPlaying() {
                    return playing;
                }

                public void setPlaying(boolean playing) {
                    this.playing = playing;
                }

                public List<Media> getMedias() {
                    return medias;
                }

                public void setMedias(List<Media> medias) {
                    this.medias = medias;
                }

                /**
                 * The no-argument constructor used by Simple XML.
                 */
                public PlayList() {
                }

                /**
                 * Reads in the order writeToParcel writes: int id, name, the playing byte, then
                 * the media list.
                 */
                protected PlayList(Parcel in) {
                    id = in.readInt();
                    name = in.readString();
                    playing = in.readByte() != 0;
                    medias = in.createTypedArrayList(Media.CREATOR);
                }

                /**
                 * Keep the same order as the Parcel constructor above when adding a field.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(id);
                    dest.writeString(name);
                    dest.writeByte((byte) (playing ? 1 : 0));
                    dest.writeTypedList(medias);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Rebuilds playlists for PartitionBean's createTypedArrayList call.
                 */
                public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
                    @Override
                    public PlayList createFromParcel(Parcel in) {
                        return new PlayList(in);
                    }

                    @Override
                    public PlayList[] newArray(int size) {
                        return new PlayList[size];
                    }
                };

                /**
                 * One media file of a playlist; its thumbnail is interaction/media/&lt;id&gt;.jpg.
                 */
                @Root(name = "media", strict = false)
                public static class Media implements Parcelable {

                    /**
                     * Defaults to 0 when the id attribute is absent.
                     */
                    @Attribute(required = false)
                    private int id;
                    @Attribute(required = false)
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public Media() {
                    }

                    /**
                     * Reads the int id and then the name, the same order writeToParcel uses.
                     */
                    protected Media(Parcel in) {
                        id = in.readInt();
                        name = in.readString();
                    }

                    /**
                     * Writes only the two attributes, since a media entry has no children.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(id);
                        dest.writeString(name);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Rebuilds media entries for PlayList's createTypedArrayList call.
                     */
                    public static final Creator<Media> CREATOR = new Creator<Media>() {
                        @Override
                        public Media createFromParcel(Parcel in) {
                            return new Media(in);
                        }

                        @Override
                        public Media[] newArray(int size) {
                            return new Media[size];
                        }
                    };
                }
            }
        }
    }
    }
}
