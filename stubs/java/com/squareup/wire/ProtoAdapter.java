/*
 * Stand-in for the early Wire 2 runtime's ProtoAdapter (no served Wire version has TagMap): encodes
 * and decodes real protobuf (proto2 wire format) for the scalar types the messages use and, through
 * newMessageAdapter, for any message whose fields carry @WireField.
 */
package com.squareup.wire;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okio.Buffer;
import okio.ByteString;

public abstract class ProtoAdapter<E> {
    static final int VARINT = 0, FIXED64 = 1, LENGTH_DELIMITED = 2, FIXED32 = 5;

    public static final ProtoAdapter<Boolean> BOOL = new ProtoAdapter<Boolean>(VARINT) {
        @Override
        void write(Buffer sink, Boolean value) {
            writeVarint(sink, value ? 1 : 0);
        }

        @Override
        Boolean read(Buffer source) throws IOException {
            return readVarint(source) != 0;
        }
    };

    public static final ProtoAdapter<Integer> UINT32 = new ProtoAdapter<Integer>(VARINT) {
        @Override
        void write(Buffer sink, Integer value) {
            writeVarint(sink, value & 0xFFFFFFFFL);
        }

        @Override
        Integer read(Buffer source) throws IOException {
            return (int) readVarint(source);
        }
    };

    public static final ProtoAdapter<Long> UINT64 = new ProtoAdapter<Long>(VARINT) {
        @Override
        void write(Buffer sink, Long value) {
            writeVarint(sink, value);
        }

        @Override
        Long read(Buffer source) throws IOException {
            return readVarint(source);
        }
    };

    public static final ProtoAdapter<Long> INT64 = UINT64;

    public static final ProtoAdapter<ByteString> BYTES = new ProtoAdapter<ByteString>(LENGTH_DELIMITED) {
        @Override
        void write(Buffer sink, ByteString value) {
            sink.write(value);
        }

        @Override
        ByteString read(Buffer source) {
            return source.readByteString();
        }
    };

    public static final ProtoAdapter<String> STRING = new ProtoAdapter<String>(LENGTH_DELIMITED) {
        @Override
        void write(Buffer sink, String value) {
            sink.writeUtf8(value);
        }

        @Override
        String read(Buffer source) {
            return source.readUtf8();
        }
    };

    final int wireType;

    ProtoAdapter(int wireType) {
        this.wireType = wireType;
    }

    /** Writes the value's payload (without key; a length-delimited payload without its length). */
    abstract void write(Buffer sink, E value) throws IOException;

    /** Reads a value from a varint source, or from the whole of a length-delimited payload. */
    abstract E read(Buffer source) throws IOException;

    public final byte[] encode(E value) {
        Buffer sink = new Buffer();
        try {
            write(sink, value);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return sink.readByteArray();
    }

    public final E decode(byte[] bytes) throws IOException {
        return read(new Buffer().write(bytes));
    }

    public static <M extends Message<M>> ProtoAdapter<M> newMessageAdapter(Class<M> type) {
        return new MessageAdapter<M>(type);
    }

    static void writeVarint(Buffer sink, long value) {
        while ((value & ~0x7FL) != 0) {
            sink.writeByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        sink.writeByte((int) value);
    }

    static long readVarint(Buffer source) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (source.exhausted()) throw new EOFException("truncated varint");
            byte b = source.readByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new ProtocolException("malformed varint");
    }

    private static final class FieldBinding {
        final Field field;
        final WireField wire;
        private ProtoAdapter<Object> adapter;

        FieldBinding(Field field, WireField wire) {
            this.field = field;
            this.wire = wire;
        }

        /** Resolves "pkg.Class#FIELD" lazily, so that messages naming each other load in any order. */
        @SuppressWarnings("unchecked")
        ProtoAdapter<Object> adapter() {
            if (adapter == null) {
                String[] parts = wire.adapter().split("#");
                try {
                    adapter = (ProtoAdapter<Object>) Class.forName(parts[0]).getField(parts[1]).get(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No adapter " + wire.adapter(), e);
                }
            }
            return adapter;
        }
    }

    private static final class MessageAdapter<M extends Message<M>> extends ProtoAdapter<M> {
        private final Map<Integer, FieldBinding> fields = new TreeMap<Integer, FieldBinding>();
        private final Class<?> builderType;

        MessageAdapter(Class<M> type) {
            super(LENGTH_DELIMITED);
            for (Field f : type.getDeclaredFields()) {
                WireField wire = f.getAnnotation(WireField.class);
                if (wire != null && !Modifier.isStatic(f.getModifiers())) fields.put(wire.tag(), new FieldBinding(f, wire));
            }
            try {
                builderType = Class.forName(type.getName() + "$Builder");
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No builder for " + type.getName(), e);
            }
        }

        @Override
        void write(Buffer sink, M message) throws IOException {
            for (Map.Entry<Integer, FieldBinding> e : fields.entrySet()) {
                FieldBinding binding = e.getValue();
                Object value = get(binding.field, message);
                if (value == null) continue;
                if (binding.wire.label() == WireField.Label.REPEATED) {
                    for (Object element : (List<?>) value) writeField(sink, e.getKey(), binding.adapter(), element);
                } else {
                    writeField(sink, e.getKey(), binding.adapter(), value);
                }
            }
            sink.write(message.tagMap().bytes);
        }

        private static void writeField(Buffer sink, int tag, ProtoAdapter<Object> adapter, Object value) throws IOException {
            writeVarint(sink, ((long) tag << 3) | adapter.wireType);
            if (adapter.wireType == LENGTH_DELIMITED) {
                Buffer payload = new Buffer();
                adapter.write(payload, value);
                writeVarint(sink, payload.size());
                sink.writeAll(payload);
            } else {
                adapter.write(sink, value);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        M read(Buffer source) throws IOException {
            Message.Builder<M, ?> builder;
            try {
                builder = (Message.Builder<M, ?>) builderType.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            while (!source.exhausted()) {
                long key = readVarint(source);
                int tag = (int) (key >>> 3), type = (int) (key & 7);
                FieldBinding binding = fields.get(tag);
                Buffer payload = readPayload(source, type);
                if (binding == null || binding.adapter().wireType != type) {
                    Buffer unknown = builder.unknown();
                    writeVarint(unknown, key);
                    if (type == LENGTH_DELIMITED) writeVarint(unknown, payload.size());
                    unknown.writeAll(payload);
                    continue;
                }
                Object value = binding.adapter().read(payload);
                Field target = field(builderType, binding.field.getName());
                if (binding.wire.label() == WireField.Label.REPEATED) {
                    ((List<Object>) get(target, builder)).add(value);
                } else {
                    try {
                        target.set(builder, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return builder.build();
        }

        private static Buffer readPayload(Buffer source, int type) throws IOException {
            Buffer payload = new Buffer();
            long size;
            switch (type) {
                case VARINT:
                    writeVarint(payload, readVarint(source));
                    return payload;
                case FIXED64:
                    size = 8;
                    break;
                case FIXED32:
                    size = 4;
                    break;
                case LENGTH_DELIMITED:
                    size = readVarint(source);
                    break;
                default:
                    throw new ProtocolException("unexpected wire type " + type);
            }
            if (size < 0 || source.size() < size) throw new EOFException("truncated field");
            source.read(payload, size);
            return payload;
        }

        private static Field field(Class<?> type, String name) {
            try {
                return type.getField(name);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object get(Field field, Object target) {
            try {
                return field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
