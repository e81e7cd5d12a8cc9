// Stand-in for the app's REST server, which can't be had here: a small working replacement that
// keeps its data in memory and serves exactly the requests that the app makes, at the URLs that
// data/Constants.kt builds. Start: node server.js (PORT, default 3000, on localhost).
const crypto = require('crypto');
const express = require('express');
const multer = require('multer');
const QRCode = require('qrcode');

const app = express();
const upload = multer({ storage: multer.memoryStorage() });
const users = new Map();   // _id -> { _id, email, full_name, password }
const tokens = new Map();  // token -> user _id
const groups = new Map();  // _id -> { _id, name, logo, members: Set, admins: Set, messages: [] }

const newId = () => crypto.randomBytes(12).toString('hex'); // 24 hex characters
const publicUser = (u) => ({ _id: u._id, email: u.email, full_name: u.full_name });

app.use(express.json());

app.post('/users/register', (req, res) => {
  const { email, full_name, password } = req.body || {};
  if (!email || !full_name || !password) return res.status(400).send('Email, full name and password are needed');
  if ([...users.values()].some((u) => u.email === email)) return res.status(409).send('This email is already registered');
  const user = { _id: newId(), email, full_name, password };
  users.set(user._id, user);
  res.status(201).json(publicUser(user));
});

app.post('/users/login', (req, res) => {
  const { email, password } = req.body || {};
  const user = [...users.values()].find((u) => u.email === email && u.password === password);
  if (!user) return res.status(401).send('Wrong email or password');
  const token = crypto.randomBytes(24).toString('hex');
  tokens.set(token, user._id);
  res.json({ ...publicUser(user), token });
});

// Opened in a browser by the QR code menu item, so it asks for no token.
app.get('/groups/qr/:id', async (req, res) => {
  if (!groups.has(req.params.id)) return res.status(404).send('No group has this code');
  res.type('png').send(await QRCode.toBuffer(req.params.id));
});

app.use('/groups', (req, res, next) => {
  req.user = users.get(tokens.get(req.get('TOKEN')));
  if (!req.user) return res.status(401).send('Must be loged-in');
  next();
});

// Finds the group of :id that the caller is a member of (and an admin of, when asked).
function groupOf(req, res, adminOnly) {
  const group = groups.get(req.params.id);
  if (!group) { res.status(404).send('No group has this code'); return null; }
  if (!group.members.has(req.user._id)) { res.status(403).send('Not a member of this group'); return null; }
  if (adminOnly && !group.admins.has(req.user._id)) { res.status(403).send('Only an admin can do this'); return null; }
  return group;
}

const groupFor = (group, userId) => ({ _id: group._id, name: group.name, logo: group.logo, admin: group.admins.has(userId) });

app.get('/groups', (req, res) => {
  res.json([...groups.values()].filter((g) => g.members.has(req.user._id)).map((g) => groupFor(g, req.user._id)));
});

app.post('/groups/create', upload.single('logo'), (req, res) => {
  if (!req.body.name || !req.file) return res.status(400).send('A group needs a name and a logo');
  const group = { _id: newId(), name: req.body.name, logo: { data: req.file.buffer, content: req.file.mimetype },
    members: new Set([req.user._id]), admins: new Set([req.user._id]), messages: [] };
  groups.set(group._id, group);
  res.status(201).json(groupFor(group, req.user._id));
});

app.get('/groups/messages/:id', (req, res) => {
  const group = groupOf(req, res, false);
  if (group) res.json(group.messages.map((m) => ({ ...m, sender: users.get(m.sender).full_name })));
});

app.post('/groups/send/:id', upload.single('document'), (req, res) => {
  const group = groupOf(req, res, true);
  if (!group) return;
  const document = req.file && { data: req.file.buffer, contentType: req.file.mimetype, filename: req.file.originalname };
  group.messages.push({ sender: req.user._id, text: req.body.text || '', date: Date.now(), document });
  res.status(201).send('Sent');
});

app.post('/groups/join/:id', (req, res) => {
  const group = groups.get(req.params.id);
  if (!group) return res.status(404).send('No group has this code');
  group.members.add(req.user._id);
  res.send('Joined');
});

// "1" in place of a user id means the caller; anyone else is removed by an admin only.
app.post('/groups/leave/:id/:userId', (req, res) => {
  const leaver = req.params.userId === '1' ? req.user._id : req.params.userId;
  const group = groupOf(req, res, leaver !== req.user._id);
  if (!group) return;
  group.members.delete(leaver);
  group.admins.delete(leaver);
  res.send('Left');
});

app.post('/groups/admin/:id/:userId', (req, res) => {
  const group = groupOf(req, res, true);
  if (!group) return;
  if (!group.members.has(req.params.userId)) return res.status(404).send('Not a member of this group');
  group.admins.add(req.params.userId);
  res.send('Admin');
});

app.get('/groups/users/:id', (req, res) => {
  const group = groupOf(req, res, false);
  if (group) res.json([...group.members].map((id) => publicUser(users.get(id))));
});

const port = Number(process.env.PORT || 3000);
app.listen(port, 'localhost', (err) => {
  if (err) throw err;
  console.log(`stub server on http://localhost:${port}/`);
});
