/*
 * Insertion-ordered map kept as a doubly linked list of nodes with final keys and values, and
 * lookup by a linear equals scan. Iterators from iterator() and forwardIterator() are held as weak
 * keys in listeners; remove() notifies each before unlinking the node, so an iterator can move its
 * cursor off a removed node and a walk survives removals. append adds without checking for an
 * existing key, while putIfAbsent keeps the first value. Keys and values must be non-null for
 * lookup, equality and hashing.
 */
package util.collection;

import app.request.MeanValueCodec;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Node<K, V> head;
    public Node<K, V> tail;

    /**
     * Weak keys let abandoned iterators be collected without an explicit unregister; the Boolean
     * values are never read.
     */
    public WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Nodes appended minus nodes removed.
     */
    public int size = 0;

    public interface RemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Walks from tail toward head; a removed end moves one step forward.
     */
    public static final class DescendingIterator<K, V> extends LinkedIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Node<K, V> stepNext(Node<K, V> currentNode) {
            return currentNode.previous;
        }

        @Override
        public final Node<K, V> stepEnd(Node<K, V> currentNode) {
            return currentNode.next;
        }
    }

    /**
     * Used by iterator(): starts at head and stops after the tail that existed when it was made.
     */
    public static final class AscendingIterator<K, V> extends LinkedIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Node<K, V> stepNext(Node<K, V> currentNode) {
            return currentNode.next;
        }

        @Override
        public final Node<K, V> stepEnd(Node<K, V> currentNode) {
            return currentNode.previous;
        }
    }

    public abstract static class LinkedIterator<K, V> implements Iterator, RemovalListener<K, V> {
        /**
         * end is the last node to return and next the one next() returns; next null means
         * exhausted.
         */
        public Node<K, V> end;
        public Node<K, V> next;

        public LinkedIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            end = expectedEnd;
            next = start;
        }

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            // Removing the only node left to return ends the walk.
            if (end == node && node == next) {
                next = null;
                end = null;
            }

            // A removed end moves one step back toward the start, e.g. ascending over A,B,C with
            // end C, removing C makes end B.
            if (end == node) {
                end = stepEnd(end);
            }

            // A removed cursor advances unless it was already the end, e.g. next B and end C,
            // removing B makes next C.
            if (next == node) {
                next = (next == end || end == null) ? null : stepNext(next);
            }
        }

        @Override
        public final boolean hasNext() {
            return next != null;
        }

        public abstract Node<K, V> stepNext(Node<K, V> current);

        public abstract Node<K, V> stepEnd(Node<K, V> current);

        @Override
        public final Object next() {
            Node<K, V> result = next;
            // Stopping at end means nodes appended after the iterator was made are not visited;
            // called when exhausted it returns null instead of throwing.
            next = (next == end || end == null) ? null : stepNext(next);
            return result;
        }
    }

    // Forward iterator that keeps working when entries are removed from the map
    public final class ForwardIterator implements Iterator, RemovalListener<K, V> {

        /**
         * current is the last node returned, or null before the walk starts.
         */
        public Node<K, V> current;
        public boolean notStarted = true;

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            // Listeners run before relinking, so stepping back to the predecessor lets the next
            // call follow its updated link to the removed node's successor.
            if (node == current) {
                current = current.previous;
                // if node to be removed was current we set its previous as new current
                notStarted = current == null;
                //if current was head (means current.previous == null) we can't go backward
                // and will assume iteration wasn't started
            }
        }

        @Override
        public final boolean hasNext() {
            if (notStarted) {
                return head != null;
            }
            // Follows live next links, so unlike the linked iterators it also reaches nodes
            // appended after it was made.
            return current != null && current.next != null;
        }

        @Override
        public final Object next() {
            if (notStarted) {
                notStarted = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * No duplicate check: a second node with an equal key can be appended, and findNode returns
     * the first.
     */
    public final Node<K, V> append(K key, V v) {
        Node<K, V> node = new Node<>(key, v);
        size++;
        if (tail == null) {
            //head node
            head = node;
            tail = node;
            return node;
        }

        tail.next = node;
        node.previous = tail;
        tail = node;
        return node;
    }

    /**
     * Returns the existing value and leaves it unchanged, or appends and returns null; a stored
     * null value also returns null.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> node = findNode(k);
        if (node != null) {
            return node.value;
        }
        append(k, v);
        return null;
    }

    public Node<K, V> findNode(K k) {
        Node<K, V> node = head;
        // Linear scan from head using the stored key's equals, so the first match wins.
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    public V remove(K k) {
        Node<K, V> node = findNode(k);
        if (node == null) return null;
        size--;
        // Listeners are told while the node is still linked, so they can read its previous and
        // next.
        if (!listeners.isEmpty()) {
            for (RemovalListener<K, V> listener : listeners.keySet()) {
                listener.onNodeRemoved(node);
            }
        }
        Node<K, V> left = node.previous;
        if (left != null) {
            left.next = node.next;
        } else {
            head = node.next;
        }

        Node<K, V> right = node.next;
        if (right != null) {
            right.previous = left;
        } else {
            tail = left;
        }
        node.previous = node.next = null;
        return node.value;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkedIterableMap)) {
            return false;
        }
        LinkedIterableMap<K, V> o = (LinkedIterableMap<K, V>) other;
        // Same size, then comparison in iteration order, so equal entries in a different order
        // make the maps unequal.
        if (size != o.size) return false;
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<Map.Entry<K, V>> iterator2 = o.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals
                    (next2))) {
                return false;
            }
        }

        return !iterator1.hasNext() && !iterator2.hasNext();

    }

    @Override
    public final int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) h += i.next().hashCode();
        return h;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        // Each call registers a new listener that stays until the iterator is collected.
        listeners.put(iterator, false);
        return iterator;
    }

    public final ForwardIterator forwardIterator() {
        ForwardIterator iterator = new ForwardIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = MeanValueCodec.newBuilderWith("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Also the Map.Entry handed out by iterators; key and value are final, so setValue always
     * throws.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> previous;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final V setValue(V o) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node<?, ?> entry = (Node<?, ?>) obj;
            // Only another Node can be equal, and only with equal key and value; a null key or
            // value in this node throws.
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public final int hashCode() {
            // Key hash XOR value hash, the formula Map.Entry specifies.
            return key.hashCode() ^ value.hashCode();
        }
    }
}
