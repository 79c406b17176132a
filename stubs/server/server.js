// Stand-in for the game's servers: the socket.io game server (port 9093, path /socket.io) and the
// REST endpoints GET /onet/version.php and /onet/index.php (port 80) and GET /leader (port 4386).
// Accounts, rooms and games live in memory. It keeps scores and remaining pairs but does not
// re-check the board rules: the clients deal and play the board from the seeds it hands out.
'use strict';

const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const SOCKET_PORT = 9093;
const WEB_PORT = 80;
const LEADER_PORT = 4386;
// The newest app version: version.php shows an update alert to clients below it.
const LATEST_VERSION = +process.env.LATEST_VERSION || 30;

const PAIRS = 72;           // a 16x9 board
const EAT_POINTS = 20;
const LEVEL_EXP = 1000;
const DROP_GRACE_MS = 10000; // how long a dropped player's seat waits for the same client
const gameConfig = {
    useRestful: true,
    classicIcon: process.env.CLASSIC_ICON !== '0',
    background: process.env.BACKGROUND !== '0',
    autoMatchTime: 30,
    timeoutTime: 20,
};

const accounts = [];        // { info: UserInfo fields, gcmId, deviceInfo }
const byToken = new Map();  // accessToken -> account
const sessions = new Map(); // socket id -> { id, account, gameId, roomId }
const dropped = new Map();  // socket id -> { session, timer }
const rooms = new Map();    // room id -> socket id of its owner
const games = new Map();    // game id -> game
let queue = [];             // socket ids waiting for an auto match
let nextAccountId = 1;
let nextGameId = 1;
const boardTime = [Date.now(), Date.now(), Date.now()]; // last change of boards 0 online, 1 continue, 2 classic

function newAccount() {
    const id = String(nextAccountId++);
    const info = {
        id, facebookId: null, name: 'Guest' + id, accessToken: crypto.randomBytes(16).toString('hex'),
        type: 0, avatar: null, country: null, rank: 0, rankClassic: 0, bestClassic: 0, rankContinue: 0,
        continueLevel: 0, level: 1, exp: 0, currentExp: 0, levelExp: LEVEL_EXP,
    };
    const account = { info, gcmId: null, deviceInfo: null };
    accounts.push(account);
    byToken.set(info.accessToken, account);
    return account;
}

function publicInfo(account) {
    const { accessToken, facebookId, ...info } = account.info;
    return info;
}

function playerInfo(game, i) {
    return { ...publicInfo(game.players[i]), sessionId: game.seats[i] };
}

function randomSeed() {
    return Math.floor(Math.random() * Number.MAX_SAFE_INTEGER);
}

function addExp(account, points) {
    const info = account.info;
    info.exp += points;
    info.level = 1 + Math.floor(info.exp / LEVEL_EXP);
    info.currentExp = info.exp - (info.level - 1) * LEVEL_EXP;
    info.levelExp = LEVEL_EXP;
    boardTime[0] = Date.now();
}

const io = new Server(SOCKET_PORT, { path: '/socket.io', transports: ['websocket'], serveClient: false });

function send(sid, event, payload) {
    io.to(sid).emit(event, payload);
}

function startGame(a, b) {
    const game = {
        id: nextGameId++, level: crypto.randomInt(0, 2 ** 31 - 1), seed: randomSeed(), seats: [a, b],
        players: [sessions.get(a).account, sessions.get(b).account], scores: [0, 0], states: [1, 1],
        pairs: PAIRS, over: false, replay: [false, false],
    };
    games.set(game.id, game);
    game.seats.forEach((sid) => { sessions.get(sid).gameId = game.id; });
    const message = {
        gameInfo: { gameId: game.id, level: game.level, seed: game.seed },
        players: [playerInfo(game, 0), playerInfo(game, 1)],
    };
    game.seats.forEach((sid) => send(sid, 'start_game', message));
}

function endGame(game) {
    game.over = true;
    game.seats.forEach((sid, i) => {
        send(sid, 'game_over', { gameId: game.id, scores: [...game.scores] });
        const account = game.players[i];
        addExp(account, game.scores[i]);
        const { id, exp, currentExp, levelExp, level } = account.info;
        send(sid, 'update_level', { id, exp, currentExp, levelExp, level });
    });
}

function leaveGame(session) {
    const game = games.get(session.gameId);
    session.gameId = -1;
    if (!game) {
        return;
    }
    const i = game.seats.indexOf(session.id);
    const other = game.seats[1 - i];
    game.states[i] = 3;
    if (game.states[1 - i] === 3) {
        games.delete(game.id);
        return;
    }
    send(other, 'player_state_notify', { gameId: game.id, userInfo: playerInfo(game, i), state: 3 });
    if (!game.over) {
        endGame(game);
    } else if (game.replay[1 - i]) {
        send(other, 'replay', { status: 1, message: 'Your opponent has left.', gameId: game.id });
    }
}

function leaveAll(session) {
    queue = queue.filter((sid) => sid !== session.id);
    if (rooms.get(session.roomId) === session.id) {
        rooms.delete(session.roomId);
    }
    session.roomId = -1;
    leaveGame(session);
}

function relay(session, event, gameId, fields) {
    if (!session.account) {
        return;
    }
    if (gameId === -1) {
        io.emit(event, { status: 0, gameId, ...fields, userInfo: { ...publicInfo(session.account), sessionId: session.id } });
        return;
    }
    const game = games.get(gameId);
    const i = game ? game.seats.indexOf(session.id) : -1;
    if (i >= 0) {
        const message = { status: 0, gameId, ...fields, userInfo: playerInfo(game, i) };
        game.seats.forEach((sid) => send(sid, event, message));
    }
}

function cookieSession(socket) {
    const match = /(?:^|;\s*)io=([^;]+)/.exec(socket.handshake.headers.cookie || '');
    return match ? match[1] : null;
}

io.on('connection', (socket) => {
    // A client that reconnects sends its old socket id as the io cookie and takes its session back.
    const oldId = cookieSession(socket);
    let session;
    if (oldId && (dropped.has(oldId) || sessions.has(oldId))) {
        if (dropped.has(oldId)) {
            clearTimeout(dropped.get(oldId).timer);
            session = dropped.get(oldId).session;
            dropped.delete(oldId);
        } else {
            session = sessions.get(oldId);
            sessions.delete(oldId);
            io.sockets.sockets.get(oldId)?.disconnect(true);
        }
        session.id = socket.id;
        if (rooms.get(session.roomId) === oldId) {
            rooms.set(session.roomId, socket.id);
        }
        const game = games.get(session.gameId);
        const i = game ? game.seats.indexOf(oldId) : -1;
        if (i >= 0) {
            game.seats[i] = socket.id;
            game.states[i] = 1;
            send(game.seats[1 - i], 'player_state_notify', { gameId: game.id, userInfo: playerInfo(game, i), state: 1 });
        }
    } else {
        session = { id: socket.id, account: null, gameId: -1, roomId: -1 };
    }
    sessions.set(socket.id, session);
    socket.emit('session_info', session.account
        ? { sessionStatus: 1, userInfo: session.account.info, gameConfig }
        : { sessionStatus: 0, gameConfig });

    const signedIn = (event, reply) => {
        if (!session.account) {
            socket.emit(event, { status: 1, message: 'Please sign in first.', ...reply });
        }
        return !!session.account;
    };

    socket.on('validate_token', (m = {}) => {
        session.account = byToken.get(m.accessToken) || newAccount();
        session.account.deviceInfo = m.deviceInfo || null;
        socket.emit('user_info', { status: 0, userInfo: session.account.info });
    });

    socket.on('login', (m = {}) => {
        const user = m.userInfo || {};
        if (!user.facebookId) {
            socket.emit('login', { status: 1, message: 'The login has no Facebook id.' });
            return;
        }
        let account = accounts.find((a) => a.info.facebookId === user.facebookId);
        if (!account) {
            account = session.account && session.account.info.type === 0 ? session.account : newAccount();
        }
        Object.assign(account.info, { facebookId: user.facebookId, type: 1 });
        account.info.name = user.name || account.info.name;
        account.info.avatar = user.avatar || account.info.avatar;
        account.deviceInfo = m.deviceInfo || account.deviceInfo;
        session.account = account;
        socket.emit('login', { status: 0, userInfo: account.info });
    });

    socket.on('reg_gcm', (m = {}) => {
        if (session.account) {
            session.account.gcmId = m.gcmId;
        }
    });

    socket.on('update_continue', (m = {}) => {
        if (session.account && m.level > session.account.info.continueLevel) {
            session.account.info.continueLevel = m.level;
            boardTime[1] = Date.now();
        }
    });

    socket.on('update_classic', (m = {}) => {
        if (session.account && m.bestClassic > session.account.info.bestClassic) {
            session.account.info.bestClassic = m.bestClassic;
            boardTime[2] = Date.now();
        }
    });

    socket.on('auto_match', () => {
        if (!signedIn('auto_match', {})) {
            return;
        }
        leaveAll(session);
        const other = queue.shift();
        if (other) {
            startGame(other, socket.id);
        } else {
            queue.push(socket.id);
        }
    });

    socket.on('stop_auto_match', () => {
        queue = queue.filter((sid) => sid !== socket.id);
    });

    socket.on('timeout', () => {
        if (queue.includes(socket.id)) {
            queue = queue.filter((sid) => sid !== socket.id);
            socket.emit('auto_match', { status: 1, message: 'No opponent was found. Please try again later.' });
        }
    });

    socket.on('create_room', () => {
        if (!signedIn('create_room', {})) {
            return;
        }
        leaveAll(session);
        let roomId;
        do {
            roomId = crypto.randomInt(100000, 1000000);
        } while (rooms.has(roomId));
        rooms.set(roomId, socket.id);
        session.roomId = roomId;
        socket.emit('create_room', { status: 0, roomId });
    });

    socket.on('join_room', (m = {}) => {
        const roomId = m.roomId;
        if (!signedIn('join_room', { roomId })) {
            return;
        }
        const owner = rooms.get(roomId);
        if (!owner || owner === socket.id || !sessions.has(owner)) {
            socket.emit('join_room', { status: 1, message: 'Room ' + roomId + ' is not open.', roomId });
            return;
        }
        leaveAll(session);
        rooms.delete(roomId);
        sessions.get(owner).roomId = -1;
        socket.emit('join_room', { status: 0, roomId });
        startGame(owner, socket.id);
    });

    socket.on('leave_room', (m = {}) => {
        if (rooms.get(m.roomId) === socket.id) {
            rooms.delete(m.roomId);
            session.roomId = -1;
        }
    });

    socket.on('eat', (m = {}) => {
        const game = games.get(m.gameId);
        const i = game ? game.seats.indexOf(socket.id) : -1;
        const move = { id1: m.id1, id2: m.id2, x1: m.x1, y1: m.y1, x2: m.x2, y2: m.y2, gameId: m.gameId };
        if (i < 0 || game.over) {
            socket.emit('eat', { status: 1, message: 'This game is not running.', ...move });
            return;
        }
        game.scores[i] += EAT_POINTS;
        game.pairs--;
        const reply = { status: 0, ...move, scores: [...game.scores], seed: randomSeed() };
        socket.emit('eat', reply);
        send(game.seats[1 - i], 'eat_notify', { ...reply, userInfo: playerInfo(game, i) });
        if (game.pairs <= 0) {
            endGame(game);
        }
    });

    socket.on('leave_game', (m = {}) => {
        if (session.gameId !== -1 && session.gameId === m.gameId) {
            leaveGame(session);
        }
    });

    socket.on('replay', (m = {}) => {
        const game = games.get(m.gameId);
        const i = game ? game.seats.indexOf(socket.id) : -1;
        if (i < 0 || !game.over || game.states[1 - i] !== 1) {
            socket.emit('replay', { status: 1, message: 'Your opponent has left.', gameId: m.gameId });
            return;
        }
        game.replay[i] = true;
        if (game.replay[1 - i]) {
            games.delete(game.id);
            startGame(game.seats[0], game.seats[1]);
        }
    });

    socket.on('chat', (m = {}) => relay(session, 'chat', m.gameId, { content: m.message }));
    socket.on('emo', (m = {}) => relay(session, 'emo', m.gameId, { emos: m.emos }));

    socket.on('disconnect', () => {
        if (sessions.get(socket.id) !== session || session.id !== socket.id) {
            return;
        }
        sessions.delete(socket.id);
        queue = queue.filter((sid) => sid !== socket.id);
        const game = games.get(session.gameId);
        if (game && game.states[game.seats.indexOf(socket.id)] === 1) {
            const i = game.seats.indexOf(socket.id);
            game.states[i] = 2;
            send(game.seats[1 - i], 'player_state_notify', { gameId: game.id, userInfo: playerInfo(game, i), state: 2 });
        }
        dropped.set(socket.id, {
            session,
            timer: setTimeout(() => {
                dropped.delete(socket.id);
                leaveAll(session);
            }, DROP_GRACE_MS),
        });
    });
});

// REST

function leaderBoard(type) {
    const key = ['exp', 'continueLevel', 'bestClassic'][type];
    const rankKey = ['rank', 'rankContinue', 'rankClassic'][type];
    const ranked = accounts.filter((a) => a.info[key] > 0).sort((a, b) => b.info[key] - a.info[key]);
    accounts.forEach((a) => { a.info[rankKey] = 0; });
    ranked.forEach((a, i) => { a.info[rankKey] = i + 1; });
    return { success: true, type, lastUpdateTime: boardTime[type], users: ranked.slice(0, 100).map(publicInfo) };
}

function restServer(port, routes) {
    http.createServer((req, res) => {
        const url = new URL(req.url, 'http://localhost');
        const route = req.method === 'GET' && routes[url.pathname];
        if (!route) {
            res.writeHead(404).end();
            return;
        }
        const body = JSON.stringify(route(url.searchParams));
        res.writeHead(200, { 'Content-Type': 'application/json' }).end(body);
    }).listen(port, ready);
}

restServer(WEB_PORT, {
    '/onet/version.php': (q) => {
        const version = +q.get('version') || 0;
        if (version >= LATEST_VERSION) {
            return { success: false };
        }
        return {
            success: true, type: 0, title: 'Update', okText: 'OK',
            message: 'Version ' + LATEST_VERSION + ' is out. Please update the game.',
        };
    },
    '/onet/index.php': () => ({
        success: true, classicIcon: gameConfig.classicIcon, background: gameConfig.background, force: false,
    }),
});

restServer(LEADER_PORT, {
    '/leader': (q) => {
        const type = +q.get('type');
        if (!(type in boardTime)) {
            return { success: false };
        }
        return leaderBoard(type);
    },
});

let listening = 0;
io.httpServer.on('listening', ready);
function ready() {
    if (++listening === 3) {
        console.log('stand-in server ready: socket.io ' + SOCKET_PORT + ', http ' + WEB_PORT + ', leader ' + LEADER_PORT);
    }
}
